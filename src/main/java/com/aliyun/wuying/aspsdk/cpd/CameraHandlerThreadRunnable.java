/*
 * Runnable type in the camera package with a single run method.
 */
package com.aliyun.wuying.aspsdk.cpd;

class CameraHandlerThreadRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
