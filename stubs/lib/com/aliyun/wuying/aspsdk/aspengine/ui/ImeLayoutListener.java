package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the Wuying cloud phone SDK's layout watcher of IMEView: after each layout it
 * measures how much of the window the soft keyboard covers, keeps it in IMEView.lastSize and
 * IMEView.lastState (1 shown, 0 hidden), and logs changes.
 */
class ImeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IMEView imeView;

    public ImeLayoutListener(IMEView imeView) {
        this.imeView = imeView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        imeView.getRootView().getWindowVisibleDisplayFrame(visible);
        int covered = Math.max(0, imeView.getRootView().getHeight() - visible.bottom);
        int state = covered > 0 ? 1 : 0;
        if (covered != imeView.lastSize || state != imeView.lastState) {
            imeView.lastSize = covered;
            imeView.lastState = state;
            Log.d("IMEView", "soft keyboard " + (state == 1 ? "shown, height " + covered : "hidden"));
        }
    }
}
