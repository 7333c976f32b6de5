package com.aliyun.wuying.aspsdk.aspengine.ui;

/**
 * Stand-in for the Wuying cloud phone SDK's focus task, posted by StreamView once attached: the
 * view takes focus so key events reach it.
 */
class StreamFocusRunnable implements Runnable {
    public final StreamView view;

    public StreamFocusRunnable(StreamView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
