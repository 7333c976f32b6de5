/*
 * Runnable that flushes the LogFileWriter's buffered PrintWriter, and does nothing while no writer
 * is open; TcrLogProxy.flush posts it to the writer's handler.
 */
package com.tencent.tcr.sdk.hide;

public class FlushTask implements Runnable {

    public final LogFileWriter writer;

    public FlushTask(LogFileWriter writer) {
        this.writer = writer;
    }


    @Override
    public void run() {
        LogFileWriter writer = this.writer;

        if (writer.printWriter != null) {
            writer.printWriter.flush();
        }
    }
}
