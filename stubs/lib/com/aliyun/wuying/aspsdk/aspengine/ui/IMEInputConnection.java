package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;

/**
 * Stand-in for the Wuying cloud phone SDK's IME input connection: the soft keyboard's
 * connection to IMEView, holding the engine its input goes to. StreamView points it at each
 * newly bound engine.
 */
class IMEInputConnection extends InputConnectionWrapper {
    public IASPEngine engine = null;

    public IMEInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }
}
