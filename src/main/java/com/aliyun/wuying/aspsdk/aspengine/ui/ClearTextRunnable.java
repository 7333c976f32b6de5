/*
 * Runnable whose run method throws NullPointerException on every call.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

class ClearTextRunnable implements Runnable {
    @Override
    public final void run() {
        throw new NullPointerException();
    }
}
