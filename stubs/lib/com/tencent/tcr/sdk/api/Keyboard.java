// Stand-in for the TCR SDK's Keyboard (com.tencent.tcr.sdk.api.Keyboard).
package com.tencent.tcr.sdk.api;

/** Key input for the remote device. */
public interface Keyboard {
    /** Sends a key press (down true) or release (down false) with an android KeyEvent key code. */
    void onKeyboard(int keyCode, boolean down);
}
