/*
 * Turns an editor action on IMEView's hidden text field, such as the IME's Done key, into an Enter
 * press for the engine. It logs the action and stores a fresh uptime in IMEView.eventTime. It then
 * sends KEYCODE_ENTER (66) down and then up with that time through IMEView.sendKeyEvent. It always
 * returns true, so the editor runs no default action.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class EditorActionListener implements TextView.OnEditorActionListener {
    public final IMEView imeView;

    public EditorActionListener(IMEView imeView) {
        this.imeView = imeView;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        LogUtil.logDebug("IMEView", " onEditorAction " + actionId);
        if (event != null) {
            LogUtil.logDebug("IMEView", " onEditorAction  event " + event.toString());
        }

        long t = SystemClock.uptimeMillis();
        imeView.eventTime = t;
        IMEView target = imeView;
        KeyEvent keyEvent = new KeyEvent(imeView.eventTime, imeView.eventTime, 0, 66, 0);
        IMEView.sendKeyEvent(target, keyEvent);
        target = imeView;
        keyEvent = new KeyEvent(imeView.eventTime, imeView.eventTime, 1, 66, 0);
        IMEView.sendKeyEvent(target, keyEvent);
        return true;
    }
}
