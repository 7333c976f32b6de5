/*
 * Wraps a task so that one permit is released on the handler's semaphore once the task returns. If
 * the task throws, no permit is released.
 */
package com.tencent.monet.util;

/**
 * 执行完毕后回收信号量
 */
class ReleasingRunnable implements Runnable {
    public final Runnable task;
    public final MonetGLHandler gate;

    public ReleasingRunnable(MonetGLHandler gate, Runnable task) {
        this.gate = gate;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
        // 回收信号量
        gate.semaphore.release();
    }
}
