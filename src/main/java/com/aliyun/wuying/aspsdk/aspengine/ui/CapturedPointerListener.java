/*
 * Forwards pointer events that arrive while the view holds pointer capture to the engine of the
 * StreamView it was built with, as mouse events.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.MotionEvent;
import android.view.View;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class CapturedPointerListener implements View.OnCapturedPointerListener {
    public final StreamView view;

    public CapturedPointerListener(StreamView streamView) {
        view = streamView;
    }

    @Override
    public final boolean onCapturedPointer(final View v, final MotionEvent event) {
        LogUtil.logDebug("StreamView", "onCapturedPointer: " + event);
        if (view.engine != null) {
            view.engine.sendMouseEvent(event, false);
        }
        // Returns true even with no engine bound, so captured events are always consumed.
        return true;
    }
}
