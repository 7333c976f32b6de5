/*
 * Runnable that hides IMEView by setting it GONE, then asks the input method manager to close the
 * soft keyboard for the view's window.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.View;

class HideKeyboardRunnable implements Runnable {
    public final IMEView imeView;

    public HideKeyboardRunnable(IMEView imeView) {
        this.imeView = imeView;
    }

    @Override
    public final void run() {
        imeView.setVisibility(View.GONE);
        imeView.inputMethodManager.hideSoftInputFromWindow(imeView.getWindowToken(), 0);
    }
}
