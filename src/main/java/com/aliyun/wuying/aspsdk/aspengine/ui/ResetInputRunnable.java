/*
 * Runnable whose run method throws NullPointerException each time it runs.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

class ResetInputRunnable implements Runnable {
    @Override
    public final void run() {
        throw new NullPointerException();
    }
}
