/*
 * Implements the SDK render view on top of a WebRTC EGL renderer, either SurfaceRenderer or
 * TextureViewRenderer2, chosen by the view type. The constructor creates a RendererEventHandler,
 * which registers itself as a session observer. It initializes the renderer with the decoder's
 * shared EGL context and makes the renderer the session's raw video sink, so decoded frames are
 * drawn here. Scale type and rotation are kept in the ViewPort singleton and pushed to the
 * renderer. Every renderer-specific method casts mRenderView according to mTcrRenderViewType.
 * Attaching to and detaching from a window binds and unbinds the ActivityMonitor singleton to the
 * hosting activity.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.plugin.debug.DebugViewManager;
import com.tencent.tcr.sdk.plugin.manager.ActivityMonitor;
import com.tencent.tcr.sdk.plugin.webrtc.LatchCountDownTask;
import com.tencent.tcr.sdk.plugin.webrtc.MonetSurfaceEglRenderer;
import com.tencent.tcr.sdk.plugin.webrtc.MonetSurfaceTextureEglRenderer;
import com.tencent.tcr.sdk.plugin.webrtc.PerfValueCollector;
import com.tencent.tcr.sdk.plugin.webrtc.SurfaceRenderer;
import com.tencent.tcr.sdk.plugin.webrtc.TextureReleaseTask;
import com.tencent.tcr.sdk.plugin.webrtc.TextureViewRenderer2;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.twebrtc.EglRenderer;
import org.twebrtc.ThreadUtils;
import org.twebrtc.VideoSink;

@SuppressLint("ViewConstructor")
public class PluginRenderView extends TcrRenderView {
    private static final String TAG = "TcrRenderView";

    /**
     * Receives renderer callbacks and session events; release removes it from the session's
     * observers again.
     */
    public final RendererEventHandler eventHandler;
    /**
     * Created lazily by setEnableFrameCallback and then reused; null means frame callbacks are
     * off.
     */
    public EglRenderer.FrameListener frameListener;

    public PluginRenderView(@NonNull Context context, TcrRenderViewType renderViewType,
            @NonNull TcrSession session) {
        super(context, renderViewType, session);
        this.eventHandler = new RendererEventHandler(this, (TcrSessionImpl) session);

        // Both branches pass eventHandler as the renderer events sink, so first-frame and
        // resolution callbacks reach it.
        if (mTcrRenderViewType == TcrRenderViewType.SURFACE) {
            ((SurfaceRenderer) mRenderView).init(
                    TcrSdkPlugin.getVideoDecoderEglBaseContext(), eventHandler);
        } else {
            ((TextureViewRenderer2) mRenderView).init(
                    TcrSdkPlugin.getVideoDecoderEglBaseContext(), eventHandler);
        }
        ((TcrSessionImpl) session).setRawVideoSink((VideoSink) mRenderView);
        // The scale type and rotation already held by ViewPort are applied, so a new view starts
        // with the same layout as the previous one.
        addDebugView(context);
        setVideoScaleType(ViewPort.getInstance().getScaleType());
        setVideoRotation(ViewPort.getInstance().getVideoRotation());
    }

    @Override
    public View createRenderView(TcrRenderViewType renderViewType) {
        // The casts throughout this class assume SURFACE pairs with SurfaceRenderer and every
        // other type with TextureViewRenderer2, exactly as chosen here.
        return renderViewType == TcrRenderViewType.SURFACE ? new SurfaceRenderer(getContext()) :
                new TextureViewRenderer2(getContext());
    }


    public Observer getObserver() {
        return mObserver;
    }

    public final void addDebugView(Context context) {
        DebugViewManager.DebugPanel debugPanel = new DebugViewManager.DebugPanel(context, null, 0);
        addView(debugPanel);
        // The static weak reference points at the most recently created panel, which is the one
        // setDisplayDebugView controls, and does not keep that panel alive.
        DebugViewManager.panelRef = new WeakReference<>(debugPanel);
        // 调试面板默认隐藏，除非系统属性开启
        debugPanel.setVisibility(
                !"true".equalsIgnoreCase(PropertyUtils.get("log.tag.tcr.enable-debug-view", "")) ? View.GONE
                        : View.VISIBLE);
    }

    @Override
    public void release() {
        LogUtils.log(Log.DEBUG, TAG, "release " + this);
        // Stops the EGL renderer first, then drops the handler from the session's observers.
        if (mTcrRenderViewType == TcrRenderViewType.SURFACE) {
            ((SurfaceRenderer) mRenderView).eglRenderer.release();
        } else {
            ((TextureViewRenderer2) mRenderView).eglRenderer.release();
        }
        TcrSessionImpl session = eventHandler.session;
        // Synchronizes on the observers collection itself; code that iterates it must hold the
        // same lock for the removal to be excluded.
        synchronized (session.observers) {
            session.observers.removeElement(eventHandler);
        }
    }

    @Override
    public void setVideoScaleType(@NonNull ScaleType scaleType) {
        LogUtils.log(Log.DEBUG, TAG, "setScalingType:" + scaleType);
        int initFlag = ViewPort.sInitFlag;
        ViewPort viewPort = ViewPort.Holder.INSTANCE;
        // ViewPort is shared and is recomputed only when the type actually changes, but the
        // renderer below is updated on every call.
        if (viewPort.scaleType != scaleType) {
            viewPort.scaleType = scaleType;
            Locale locale = Locale.ENGLISH;
            LogUtils.log(Log.DEBUG, "ViewPort", "setVideoScaleType[" + scaleType + "]");
            viewPort.updateViewPort();
        }
        if (mTcrRenderViewType == TcrRenderViewType.SURFACE) {
            // Maps the three API aspect modes one to one onto EglRenderer scale types; any other
            // value leaves the renderer unchanged and logs a warning.
            switch (scaleType) {
                case SCALE_ASPECT_FIT:
                    ((SurfaceRenderer) mRenderView).setScaleType(EglRenderer.ScaleType.SCALE_FIT);
                    break;
                case SCALE_ASPECT_CROP:
                    ((SurfaceRenderer) mRenderView).setScaleType(EglRenderer.ScaleType.SCALE_CROP);
                    break;
                case SCALE_ASPECT_FILL:
                    ((SurfaceRenderer) mRenderView).setScaleType(EglRenderer.ScaleType.SCALE_FILL);
                    break;
                default:
                    LogUtils.log(Log.WARN, TAG, "cannot set:" + scaleType);
                    break;
            }
        } else {
            switch (scaleType) {
                case SCALE_ASPECT_FIT:
                    ((TextureViewRenderer2) mRenderView).setScaleType(
                            EglRenderer.ScaleType.SCALE_FIT);
                    break;
                case SCALE_ASPECT_CROP:
                    ((TextureViewRenderer2) mRenderView).setScaleType(
                            EglRenderer.ScaleType.SCALE_CROP);
                    break;
                case SCALE_ASPECT_FILL:
                    ((TextureViewRenderer2) mRenderView).setScaleType(
                            EglRenderer.ScaleType.SCALE_FILL);
                    break;
                default:
                    LogUtils.log(Log.WARN, TAG, "cannot set:" + scaleType);
                    break;
            }
        }

    }

    @Override
    public void setVideoRotation(VideoRotation videoRotation) {
        LogUtils.log(Log.INFO, TAG, "setVideoRotation " + videoRotation);
        int initFlag = ViewPort.sInitFlag;
        ViewPort viewPort = ViewPort.Holder.INSTANCE;
        // Uses the same change-only ViewPort update as the scale type; the renderer receives the
        // rotation as the int from getValue().
        if (viewPort.videoRotation != videoRotation) {
            viewPort.videoRotation = videoRotation;
            Locale locale = Locale.ENGLISH;
            LogUtils.log(Log.DEBUG, "ViewPort", "setVideoRotation[" + videoRotation.getValue() + "]");
            viewPort.updateViewPort();
        }
        if (mTcrRenderViewType == TcrRenderViewType.SURFACE) {
            ((SurfaceRenderer) mRenderView).setVideoRotation(videoRotation.getValue());
        } else {
            ((TextureViewRenderer2) mRenderView).setVideoRotation(videoRotation.getValue());
        }
    }

    @Override
    public void setDisplayDebugView(boolean display) {
        LogUtils.log(Log.DEBUG, "DebugViewManager", "enableDebugView:" + display);
        DebugViewManager.DebugPanel debugPanel;
        // If no panel was ever created, or it has been garbage-collected, the call does nothing.
        if (DebugViewManager.panelRef == null) {
            debugPanel = null;
        } else {
            debugPanel = (DebugViewManager.DebugPanel) DebugViewManager.panelRef.get();
        }
        if (debugPanel != null) {
            // The panel is visible when display is true or the debug-view system property is
            // "true", so the property overrides a false request. A hidden panel uses INVISIBLE
            // here, not the GONE set at creation, so it keeps its layout space.
            debugPanel.setVisibility(!display && !"true".equalsIgnoreCase(
                    PropertyUtils.get("log.tag.tcr.enable-debug-view", "")) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void setEnableSuperResolution(boolean enable) {
        if (mTcrRenderViewType == TcrRenderViewType.SURFACE) {
            MonetSurfaceEglRenderer renderer = ((SurfaceRenderer) mRenderView).eglRenderer;
            // With no surface yet there is nothing to rebuild, so only the flag is stored for the
            // renderer to use later.
            if (renderer.surface == null) {
                renderer.monetEnabled = enable;
            } else {
                // 开关变化时先释放EGL Surface并等待完成
                if (renderer.monetEnabled != enable) {
                    // When the flag flips, the EGL surface is released through releaseEglSurface
                    // and the caller blocks, ignoring interrupts, until the release task counts
                    // the latch down; only then is updateMonetEnabled applied.
                    CountDownLatch latch = new CountDownLatch(1);
                    renderer.releaseEglSurface(new LatchCountDownTask(renderer, latch));
                    ThreadUtils.awaitUninterruptibly(latch);
                }
                renderer.updateMonetEnabled(enable);
            }
        } else {
            MonetSurfaceTextureEglRenderer renderer = ((TextureViewRenderer2) mRenderView).eglRenderer;
            if (renderer.surfaceTexture == null) {
                renderer.monetEnabled = enable;
            } else {
                if (renderer.monetEnabled != enable) {
                    CountDownLatch latch = new CountDownLatch(1);
                    renderer.releaseEglSurface(new TextureReleaseTask(renderer, latch));
                    ThreadUtils.awaitUninterruptibly(latch);
                }
                renderer.updateMonetEnabled(enable);
            }
        }
        int initFlag = PerfValueCollector.sInitFlag;
        // Recorded in the perf values whether or not a surface existed.
        PerfValueCollector.Holder.INSTANCE.perfValues.monetEnable = enable;
    }

    @Override
    public void setEnableFrameCallback(float reportFps) {
        // Any reportFps of 0 or more turns callbacks on, and a negative value passes a null
        // listener to turn them off; for example, -1 clears, while 0 or 15 enable.
        if (reportFps >= 0) {
            if (frameListener == null) {
                frameListener = new EglRenderer.FrameListener() {
                    @Override
                    public void onFrame(Bitmap bitmap) {
                        // mObserver is read on every frame, so a later change of observer takes
                        // effect without recreating the listener.
                        Observer observer = mObserver;
                        if (observer != null) {
                            observer.onFrame(bitmap);
                        }
                    }
                };
            }
        } else {
            frameListener = null;
        }
        if (mTcrRenderViewType == TcrRenderViewType.SURFACE) {
            ((SurfaceRenderer) mRenderView).eglRenderer.setFrameListener(frameListener, reportFps);
        } else {
            ((TextureViewRenderer2) mRenderView).eglRenderer.setFrameListener(frameListener, reportFps);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = null;
        // Walks the wrapper chain until it finds an Activity. A theme wrapper around an Activity
        // yields that Activity; an Application context ends the walk at its non-wrapper base and
        // yields null.
        for (Context c = getContext(); c instanceof ContextWrapper;
                c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                activity = (Activity) c;
                break;
            }
        }
        if (activity != null) {
            int initFlag = ActivityMonitor.sInitFlag;
            ActivityMonitor activityMonitor = ActivityMonitor.Holder.INSTANCE;
            // The activity is held weakly, and the application is kept so that detach can
            // unregister the lifecycle callbacks registered here.
            activityMonitor.activityRef = new WeakReference<>(activity);
            Application application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(activityMonitor.lifecycleCallbacks);
            activityMonitor.application = application;
            activityMonitor.bound = true;
        } else {
            LogUtils.e(TAG, "onAttachedToWindow() but activity=null");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int initFlag = ActivityMonitor.sInitFlag;
        ActivityMonitor activityMonitor = ActivityMonitor.Holder.INSTANCE;
        // Unregisters only if attach stored an application; both references are cleared either
        // way.
        Application application = activityMonitor.application;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityMonitor.lifecycleCallbacks);
        }
        activityMonitor.activityRef = null;
        activityMonitor.application = null;
    }

}
