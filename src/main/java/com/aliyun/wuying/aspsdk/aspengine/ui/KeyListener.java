/*
 * Decides for each key reaching IMEView whether to forward it to the engine through
 * IMEView.sendKeyEvent. Volume up, volume down and mute (24, 25, 164) and the Shift keys (59, 60)
 * return false and get default handling. Ctrl (113, 114) is forwarded and then arms or cancels
 * IMEView's 300 ms auto-release. Other keys are forwarded, except that letters and unshifted
 * digits are consumed without being sent while the input method label names Sogou.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
    public final IMEView imeView;

    public KeyListener(IMEView imeView) {
        this.imeView = imeView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.d("IMEView", " onKey " + event.toString());
        boolean action;
        switch (keyCode) {
            case 24:
            case 25:
            case 164:
                action = false;
                break;
            default:
                switch (keyCode) {
                    case 59:
                    case 60:
                        action = false;
                        break;
                    case 113:
                    case 114:
                        // The timer handling below runs only when the engine accepted the Ctrl
                        // event.
                        action = IMEView.sendKeyEvent(imeView, event);
                        if (action) {
                            int action1 = event.getAction();
                            Handler handler;
                            Runnable task;
                            // Cancelling before posting keeps only one release pending. With key
                            // repeat, downs at 0 and 200 ms move the automatic up to 500 ms.
                            if (action1 == 0) {
                                handler = imeView.mainHandler;
                                task = imeView.releaseCtrlTask;
                                handler.removeCallbacks(task);
                                imeView.ctrlKeyCode = keyCode;
                                imeView.mainHandler.postDelayed(imeView.releaseCtrlTask, 300L);
                                Log.d("IMEView", "CTRL DOWN detected, starting auto-release timer");
                            } else if (action1 == 1) {
                                imeView.ctrlKeyCode = 0;
                                imeView.mainHandler.removeCallbacks(imeView.releaseCtrlTask);
                                Log.d("IMEView", "CTRL UP received, canceling auto-release");
                            }
                        }

                        return action;
                    default:
                        int code = event.getKeyCode();
                        // letters and unshifted digit keys (KEYCODE_0..KEYCODE_9) are consumed while Sogou is active
                        if (Character.isLetter(event.getUnicodeChar()) || !event.isShiftPressed() && code >= 7 && code <= 16) {
                            IMEView.SettingsObserver observer = imeView.settingsObserver;
                            // Matches the Chinese name or, ignoring case, the Latin name; a null
                            // label matches nothing.
                            if (observer.inputMethodLabel != null && (observer.inputMethodLabel.contains("搜狗") || observer.inputMethodLabel.toLowerCase().contains("sogou"))) {
                                action = true;
                                break;
                            }
                        }

                        // Letters and digits also reach this line when another input method is
                        // active.
                        action = IMEView.sendKeyEvent(imeView, event);
                }
        }

        return action;
    }
}
