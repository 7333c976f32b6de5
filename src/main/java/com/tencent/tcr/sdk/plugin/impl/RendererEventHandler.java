/*
 * Bridges renderer callbacks and session events for one PluginRenderView. It registers itself as a
 * session observer on construction, and every first-frame callback is forwarded to the view's
 * observer. The first such callback also records the first-frame cost and enables the data
 * channel. A resolution change is posted as a VIDEO_STREAM_CONFIG_CHANGED event followed by a
 * ViewPort resize, and a STATE_CONNECTED event resets the EGL renderer's state.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.ThreadUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.data.VideoStreamConfig;
import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.hide.ViewPortSizeTask;
import com.tencent.tcr.sdk.plugin.manager.DataChannelManager;
import com.tencent.tcr.sdk.plugin.manager.TcrReporter;
import com.tencent.tcr.sdk.plugin.webrtc.PerfValueCollector;
import com.tencent.tcr.sdk.plugin.webrtc.SurfaceRenderer;
import com.tencent.tcr.sdk.plugin.webrtc.TextureViewRenderer2;

import org.twebrtc.RendererCommon;

/**
 * 处理渲染事件
 */
public class RendererEventHandler implements RendererCommon.RendererEvents, TcrSession.Observer {
    private static final String TAG = "RendererEventHandler";

    /**
     * Per-handler flag: only the first onFirstFrameRendered call does the timing and data-channel
     * work.
     */
    public boolean firstFramePending = true;

    public final PluginRenderView renderView;
    public final TcrSessionImpl session;

    public RendererEventHandler(PluginRenderView renderView, TcrSessionImpl session) {
        this.renderView = renderView;
        this.session = session;
        // This registration is undone in PluginRenderView.release.
        this.session.addObserver(this);
    }

    @Override
    public void onFirstFrameRendered() {
        TcrRenderView.Observer observer = renderView.getObserver();
        if (observer != null) {
            observer.onFirstFrameRendered();
        }
        // The tracker flag is global, so the cost is reported once even if several handlers see a
        // first frame; for example, a start of 1000 ms and a current time of 1850 ms report 850.
        if (firstFramePending) {
            // 统计第一帧耗时
            TimeCostTracker tracker = TimeCostTracker.Holder.INSTANCE;
            if (tracker.mFirstFrameRendered) {
                LogUtils.log(Log.DEBUG, "TimeCost", "onFirstFrameRendered() mFirstFrameRendered=true");
            } else {
                long cost = System.currentTimeMillis() - tracker.mStartTime;
                LogUtils.log(Log.INFO, "TimeCost", "First Frame rendered: " + cost);
                int initFlag = PerfValueCollector.sInitFlag;
                PerfValueCollector.Holder.INSTANCE.perfValues.firstFrameCost = cost;
                TcrReporter.Holder.INSTANCE.reportValue("first_frame", Long.valueOf(cost));
                tracker.mFirstFrameRendered = true;
            }
            //第一帧完成，在此时开启数据通道
            DataChannelManager dataChannelManager = DataChannelManager.Holder.INSTANCE;
            // Both flags change under the manager's lock, so anyone reading them under that lock
            // sees them together.
            synchronized (dataChannelManager) {
                dataChannelManager.enabled = true;
                dataChannelManager.suspended = false;
            }
        }
        firstFramePending = false;
    }

    @Override
    public void onFrameResolutionChanged(int width, int height, int rotation) {
        // Width and height are captured into the posted task; rotation is only logged and is not
        // part of the config.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(Log.INFO, "TcrSessionImpl",
                        "videoWidth = " + width + ", videoHeight = " + height + ",rotation=" + rotation);
                VideoStreamConfig config = new VideoStreamConfig(width, height);
                session.notifyEvent(TcrSession.Event.VIDEO_STREAM_CONFIG_CHANGED, config);
                int initFlag = ViewPort.sInitFlag;
                ViewPort viewPort = ViewPort.Holder.INSTANCE;
                // The ViewPort resize is posted as a separate task instead of running inline.
                ThreadUtils.post(new ViewPortSizeTask(viewPort, width, height));
            }
        });
    }

    @Override
    public void onFrozenUpdated(boolean frozenUpdated) {

    }

    @Override
    public void onStats(int width, int height, float fps, long bitrate, long decoderNum) {

    }

    @Override
    public void onEvent(TcrSession.Event event, Object object) {
        if (event == TcrSession.Event.STATE_CONNECTED) {
            LogUtils.log(Log.INFO, TAG, "onEvent() event=" + event);
            if (renderView != null) {
                // A new connection resets the renderer of whichever type the view uses.
                if (renderView.mTcrRenderViewType == TcrRenderView.TcrRenderViewType.SURFACE) {
                    ((SurfaceRenderer) renderView.mRenderView).eglRenderer.resetState();
                } else {
                    ((TextureViewRenderer2) renderView.mRenderView).eglRenderer.resetState();
                }
            }
        }
    }
}
