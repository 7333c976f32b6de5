/*
 * Runnable type in the device-item package with a single run method.
 */
package com.aliyun.wuying.aspsdk.cpd;

class BaseDeviceItemRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
