package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.PointerIcon;

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;

/**
 * Stand-in for the Wuying cloud phone SDK's cursor controller of StreamView: the local mouse
 * pointer is shown while a mouse moves over the stream and hidden for any other input.
 */
class CursorController {
    public final StreamView view;
    public IASPEngine engine = null;

    public CursorController(StreamView view) {
        this.view = view;
    }

    public void setEngine(IASPEngine engine) {
        this.engine = engine;
    }

    public void showCursor() {
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
    }

    public void hideCursor() {
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_NULL));
    }
}
