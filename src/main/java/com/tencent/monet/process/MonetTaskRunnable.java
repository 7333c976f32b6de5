/*
 * Runs one of several unrelated jobs picked by kind, casting target and arg to the types that job
 * expects. Kinds 0 to 2 drive a MonetProcessCore: they push parameters to its native wrapper,
 * build its EGL environment and render handler, or turn a list of inputs into one packet for its
 * output listener. Kind 3 resumes a coroutine continuation. Kinds 4 and 5 pass a fragment
 * violation on. Every other kind sends a push request through services or a callback broadcast.
 */
package com.tencent.monet.process;

import android.content.Context;
import android.content.Intent;
import android.opengl.EGLContext;
import android.text.TextUtils;
import android.util.Log;

import androidx.compose.foundation.text.selection.h;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.meizu.cloud.pushsdk.platform.message.BasicStatus;
import com.meizu.cloud.pushsdk.response.MessageHelper;
import com.tencent.monet.api.data.MonetPacket;
import com.tencent.monet.api.outputstream.OnNewPacketAvailableListener;
import com.tencent.monet.render.Egl14Environment;
import com.tencent.monet.render.EglFactory;
import com.tencent.monet.render.EglHandle;
import com.tencent.monet.render.RenderHandler;
import com.tencent.monet.process.core.MonetProcessData;
import com.tencent.monet.process.core.MonetProcessNativeWrapper;
import com.tencent.monet.process.core.MonetProcessParams;
import com.tencent.monet.util.MonetLog;

import java.util.ArrayList;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.android.HandlerContext;

public final class MonetTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 5 have their own cases, and any other value falls
     * to the push request branch, so target and arg must fit that branch's casts or run() fails
     * with ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public MonetTaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // When the native wrapper is null, the parameters are dropped with a warning
                // rather than kept for later.
                MonetProcessNativeWrapper wrapper = ((MonetProcessCore) this.target).nativeWrapper;
                if (wrapper != null) {
                    wrapper.setParams((MonetProcessParams) this.arg);
                } else {
                    MonetLog.log(Log.WARN, "MonetProcessCore", "setParamsInner fail, monet init fail");
                }
                break;
            }
            case 1: {
                MonetProcessCore core = (MonetProcessCore) this.target;
                EGLContext sharedContext = (EGLContext) this.arg;
                Egl14Environment environment = new Egl14Environment();
                MonetLog.log(Log.INFO, "MonetEglEnvironment", "create MonetEGL14Environment!");
                // The environment is stored on the core before its EGL handle exists, so the core
                // keeps it even when handle creation yields null.
                core.eglEnvironment = environment;
                EglHandle eglHandle;
                // The handle is created only if still null, under the environment's lock, and then
                // read back for use after the lock is released.
                synchronized (environment) {
                    if (environment.eglHandle == null) {
                        environment.eglHandle = EglFactory.create(sharedContext);
                    }
                    eglHandle = environment.eglHandle;
                }
                // With a null handle, no render handler is made and no success is logged.
                // Otherwise the handler is bound to the looper of the core's handler thread.
                if (eglHandle != null) {
                    core.renderHandler = new RenderHandler(core.handlerThread.getLooper(), eglHandle);
                    MonetLog.log(Log.INFO, "MonetProcessCore", "initContextInner success !");
                }
                break;
            }
            case 2: {
                MonetProcessCore core = (MonetProcessCore) this.target;
                OnNewPacketAvailableListener listener = core.outputListener;
                // Without a listener, the inputs are not processed at all.
                if (listener == null) {
                    MonetLog.log(Log.INFO, "MonetProcessCore", "processInner not output, no process!");
                } else {
                    boolean empty = TextUtils.isEmpty(core.processConfig);
                    ArrayList inputs = (ArrayList) this.arg;
                    MonetPacket packetData;
                    // A single input without native processing is passed straight through
                    if (!empty && core.nativeWrapper != null || inputs.size() != 1) {
                        // The wrapper is null here only when the list does not hold exactly one
                        // input, because a lone input without a wrapper takes the pass-through
                        // branch. In that case nothing is emitted.
                        if (core.nativeWrapper == null) {
                            MonetLog.log(Log.WARN, "MonetProcessCore", "process failed!");
                            return;
                        }
                        long startTime = System.currentTimeMillis();
                        MonetProcessData data = core.nativeWrapper.process(inputs);
                        long elapsed = System.currentTimeMillis() - startTime;
                        // frameCount is static, so all cores share it. Resetting it to 0 and then
                        // incrementing it to 1 means the timing is logged at count 50, then again
                        // after 49 calls that log nothing, which is one call in 50.
                        if (MonetProcessCore.frameCount % 50 == 0) {
                            MonetLog.log(Log.INFO, "MonetProcessCore", h.i(elapsed, "process(frame) = ", "ms"));
                            MonetProcessCore.frameCount = 0;
                        }
                        MonetProcessCore.frameCount++;
                        if (data != null) {
                            packetData = data.getPacketData();
                        } else {
                            // If native processing returns null, a single input falls back to its
                            // own packet. With several inputs there is no one packet to use, so
                            // nothing is emitted.
                            if (inputs.size() != 1) {
                                MonetLog.log(Log.WARN, "MonetProcessCore", "process failed!");
                                return;
                            }
                            packetData = ((MonetProcessData) inputs.get(0)).getPacketData();
                        }
                    } else {
                        packetData = ((MonetProcessData) inputs.get(0)).getPacketData();
                    }
                    listener.onNewPacketAvailable(packetData);
                }
                break;
            }
            case 3:
                ((CancellableContinuationImpl) this.target).resumeUndispatched((HandlerContext) this.arg, Unit.INSTANCE);
                break;
            case 4:
                FragmentStrictMode.b((FragmentStrictMode.Policy) this.target, (Violation) this.arg);
                break;
            case 5:
                FragmentStrictMode.a((String) this.target, (Violation) this.arg);
                break;
            default:
                com.meizu.cloud.pushsdk.b.a_2 request = (com.meizu.cloud.pushsdk.b.a_2) this.target;
                boolean matched = request.f();
                String tag = request.a;
                Context context = (Context) this.arg;
                // When request.f() is true, each intent from request.d(context) is aimed at the
                // push service package and action, given a fixed version extra, and started as a
                // service.
                if (matched) {
                    Intent[] intents = request.d(context);
                    int length = intents.length;

                    for (int i = 0; i < length; ++i) {
                        Intent intent = intents[i];
                        // A failing intent is logged under the request's tag, and the loop
                        // continues with the remaining intents.
                        try {
                            intent.setPackage("com.meizu.cloud");
                            intent.setAction("com.meizu.cloud.pushservice.action.PUSH_MANAGER_SERVICE");
                            intent.putExtra("sdk_version_code", 5000005L);
                            context.startService(intent);
                        } catch (Exception e) {
                            com.meizu.cloud.pushsdk.f.a_2.b(tag, "sendRequestMessage error " + e.getMessage());
                        }
                    }
                } else {
                    com.meizu.cloud.pushsdk.f.a_2.b(tag, "exec fail, mismatch condition");
                    // On this path a callback is sent only when request.a() returns a status. It
                    // is broadcast to the app's own package and category, carrying the method, the
                    // value built from the status, and a signature from MessageHelper over the
                    // message id, timestamp, app key, package and method.
                    BasicStatus status = request.a();
                    if (status != null) {
                        MessageHelper helper = MessageHelper.b();
                        String messageId = request.b_3;
                        String appKey = request.c;
                        String packageName = context.getPackageName();
                        long timestamp = com.meizu.cloud.pushsdk.j.a_2.a(context);
                        String method = request.e();
                        String messageValue = request.b(status);

                        try {
                            Intent intent = new Intent();
                            intent.addCategory(packageName);
                            intent.setPackage(packageName);
                            intent.setAction("com.meizu.flyme.push.intent.MESSAGE");
                            intent.putExtra("method", method);
                            intent.putExtra("messageValue", messageValue);
                            intent.putExtra("messageSign", helper.a(messageId, timestamp, appKey, packageName, method));
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            String log = "sendCallbackMessage error " + e.getMessage();
                            com.meizu.cloud.pushsdk.f.a_2.b(helper.a, log);
                        }
                    }
                }
        }
    }
}
