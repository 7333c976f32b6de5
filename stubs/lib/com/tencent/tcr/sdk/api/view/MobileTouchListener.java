// Stand-in for the TCR SDK's MobileTouchListener (com.tencent.tcr.sdk.api.view.MobileTouchListener):
// the tree's copy (src/main/java/com/tencent/tcr/sdk/api/view/MobileTouchListener.java) needs the SDK's
// RemoteSession and the ViewPort that its video renderer keeps. This one is built instead and passes
// each finger to the session's TouchScreen in view coordinates.
package com.tencent.tcr.sdk.api.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tcr.sdk.api.TcrSession;

/** Sends the touches on a render view to the session: 0 is down, 1 is move, 2 is up. */
public class MobileTouchListener implements View.OnTouchListener {

    private final TcrSession session;

    public MobileTouchListener(TcrSession session) {
        this.session = session;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                send(view, event, index, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    send(view, event, i, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                send(view, event, index, 2);
                break;
            default:
                break;
        }
        return true;
    }

    private void send(View view, MotionEvent event, int index, int type) {
        session.getTouchScreen().touch(event.getX(index), event.getY(index), type, event.getPointerId(index),
                view.getWidth(), view.getHeight(), event.getEventTime());
    }
}
