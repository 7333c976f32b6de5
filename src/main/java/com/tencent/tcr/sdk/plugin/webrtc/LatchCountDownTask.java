/*
 * Runnable that counts down the given CountDownLatch once when run, which releases threads blocked
 * in await() when the count reaches zero.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import java.util.concurrent.CountDownLatch;

public class LatchCountDownTask implements Runnable {
    public final CountDownLatch latch;

    public LatchCountDownTask(MonetSurfaceEglRenderer monetSurfaceEglRenderer, CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public void run() {
        this.latch.countDown();
    }
}
