/*
 * Runnable whose run method always throws a NullPointerException when executed.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

class FocusRunnable implements Runnable {
    @Override
    public final void run() {
        throw new NullPointerException();
    }
}
