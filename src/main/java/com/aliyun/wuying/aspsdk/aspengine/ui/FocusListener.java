/*
 * Records in StreamView.focused whether the input-method view has focus, and after every change
 * switches the engine to client mouse mode, which also releases pointer capture.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.View;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class FocusListener implements View.OnFocusChangeListener {
    public final StreamView view;

    public FocusListener(StreamView streamView) {
        view = streamView;
    }

    @Override
    public final void onFocusChange(View v, boolean isFocused) {
        LogUtil.logDebug("StreamView", "onFocusChange focus: " + isFocused + ", v: " + v);
        // On losing focus the StreamView immediately asks for focus again.
        if (!isFocused) {
            view.focused = false;
            view.requestFocus();
        } else {
            view.focused = true;
        }
        StreamView.setClientMouseMode(view);
    }
}
