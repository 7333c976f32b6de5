/*
 * Builds and tears down a super-resolution pipeline from the imported SDK and measures its output
 * frame rate. initialize sends a surface input stream through a module chain that holds the ASR
 * module and out to a surface output stream. It then starts the processor and attaches a render
 * listener that counts frames. A background task runs every second, swaps the count out under the
 * lock and publishes the resulting fps to the shared perf values. release detaches the output
 * surface, destroys the processor and cancels the timer, and each of those steps is skipped when
 * the matching field is null.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.content.Context;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.monet.api.IMonetProcessor;
import com.tencent.monet.api.IMonetProxyFactory;
import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.MonetSDK;
import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.inputstream.MonetSurfaceTexture;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.module.singleinput.IMonetModuleChain;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;
import com.tencent.monet.api.outputstream.RenderFrameListener;
import com.tencent.tcr.sdk.hide.BackgroundExecutors;
import com.tencent.tcr.sdk.plugin.webrtc.PerfValueCollector;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MonetSuperResolution {
    public IMonetProcessor processor;
    /**
     * Render target of the input stream; it stays null if initialize returns before the streams
     * are created.
     */
    public MonetSurfaceTexture surfaceTexture = null;
    public IMonetSurfaceOutputStream outputStream;
    /**
     * Guards frameCount and lastFrameTime, which both the render callback and the timer task read
     * and write.
     */
    public final Object lock = new Object();
    public ScheduledFuture<?> frameTimer;
    public int frameCount;
    public long lastFrameTime;

    public final RenderFrameListener frameRenderedListener = new RenderFrameListener() {
        @Override
        public void onFrameRendered() {
            synchronized (lock) {
                frameCount++;
            }
        }
    };

    public final Runnable fpsTask = new Runnable() {
        @Override
        public void run() {
            // Reading and resetting happen under one lock, so a frame counted between the read and
            // the reset cannot be lost.
            final long currentTime = System.nanoTime();
            final long lastNanoTime;
            final int frameCount;
            synchronized (lock) {
                lastNanoTime = lastFrameTime;
                frameCount = MonetSuperResolution.this.frameCount;
                lastFrameTime = currentTime;
                MonetSuperResolution.this.frameCount = 0;
            }

            final long diffNanoTime = currentTime - lastNanoTime;
            // A zero or negative interval would divide by zero or give a negative rate, so that
            // tick is dropped; the counters were already reset above.
            if (diffNanoTime <= 0) {
                return;
            }
            // Rate = frames × 1e9 / elapsed nanoseconds. For example, 45 frames over 1.5e9 ns
            // gives 30.0, which is stored as the int 30.
            final float fps = (float) (TimeUnit.SECONDS.toNanos(1) * frameCount) / diffNanoTime;
            int initFlag = PerfValueCollector.sInitFlag;
            PerfValueCollector.Holder.INSTANCE.perfValues.monetFps = (int) fps;
        }
    };

    public void initialize(Context context) {
        MonetSDK.initSDK(context);
        IMonetProxyFactory monetProxyFactory = MonetSDK.createMonetProxyFactory();
        if (monetProxyFactory == null) {
            LogUtils.log(Log.WARN, "MonetSuperResolution",
                    "monetProxyFactory=null, MonetSDK need init first");
            return;
        }

        processor = monetProxyFactory.createMonetProcessor();
        // A null context means the processor could not start; the method returns with processor
        // set but no streams, listener or timer.
        MonetContext monetContext = processor.initialize();
        if (monetContext == null) {
            LogUtils.log(Log.WARN, "MonetSuperResolution", "init MonetSuperResolution failed, MonetContext is null");
            return;
        }

        IMonetSurfaceInputStream surfaceInputStream = monetProxyFactory.createSurfaceInputStream(monetContext);
        outputStream = monetProxyFactory.createSurfaceOutputStream(monetContext);
        surfaceTexture = surfaceInputStream.getRenderObject();
        // The chain module is the container and the ASR module is added to it below; both must
        // exist before the pipeline can be loaded.
        IMonetSingleInputModule singleInputModule = monetProxyFactory.createSingleInputModule(monetContext, "MonetModuleChain");
        if (singleInputModule == null) {
            LogUtils.log(Log.WARN, "MonetSuperResolution", "createSingleInputModule failed, singleInputModule=null");
            return;
        }
        IMonetSingleInputModule ASRModule = monetProxyFactory.createSingleInputModule(monetContext, "MonetASRModule");
        if (ASRModule == null) {
            LogUtils.log(Log.WARN, "MonetSuperResolution", "createSingleInputModule failed, ASRModule=null");
            return;
        }
        ((IMonetModuleChain) singleInputModule).addSingleModule(ASRModule);

        // The module and streams are loaded before run, and the frame listener is attached only
        // after the processor is running.
        processor.loadModule(singleInputModule, surfaceInputStream, outputStream);
        processor.run();
        outputStream.setFrameRenderedListener(frameRenderedListener);

        // 超分帧数据统计
        frameTimer = BackgroundExecutors.scheduledExecutor.scheduleAtFixedRate(fpsTask, 0, 1000,
                TimeUnit.MILLISECONDS);
    }

    public void release() {
        if (outputStream != null) {
            // Passing null detaches the render surface from the output stream before the processor
            // is destroyed.
            outputStream.updateSurface(null);
        }
        if (processor != null) {
            processor.destroy();
            processor = null;
        }
        // 停止超分帧信息收集
        if (frameTimer != null) {
            // Passing true interrupts a tick that is already running.
            frameTimer.cancel(true);
        }
    }
}
