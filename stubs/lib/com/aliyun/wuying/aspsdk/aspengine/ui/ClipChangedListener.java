package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.ClipboardManager;

/**
 * Stand-in for the Wuying cloud phone SDK's clipboard watcher of StreamView: each change of the
 * local clipboard makes the view sync it.
 */
class ClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final StreamView view;

    public ClipChangedListener(StreamView view) {
        this.view = view;
    }

    @Override
    public void onPrimaryClipChanged() {
        view.syncClipboard();
    }
}
