/*
 * Runnable whose taskType picks the job. Type 0 drains PushLogger's pending lines into the current
 * log file. Type 1, posted on the main handler by writeLog, submits a type-0 task through execute
 * on the object from a_2.a() when the file writer is free. Types 2 to 4 act elsewhere: 2 calls
 * d.b(), and 3 and 4 stop the Proxy instance.
 */
package com.meizu.cloud.pushsdk.f;

import android.util.Log;

import com.qiyukf.nimlib.d.b.c.d;
import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.Proxy;
import com.obvivan.agent.capacity.vm.tencent.proxy.ProxyService;
import com.obvivan.agent.util.CountdownTimerUtils$countdownTimer$1;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Iterator;

public final class LogFlushTask implements Runnable {
    public final int taskType;

    public LogFlushTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        int initialCount;
        boolean proxyInitialized ;

        switch (this.taskType) {
            case 0: {
                ArrayList pendingLogs = PushLogger.pendingLogs;
                ArrayList copy;
                synchronized (pendingLogs) {
                    // With an empty queue there is nothing to write, and any delayed task stays
                    // posted.
                    if (pendingLogs.isEmpty()) {
                        return;
                    }
                    // Removing all main-handler callbacks cancels the delayed type-1 task, because
                    // this run already covers those lines. writeLog posts a new one when the queue
                    // next goes from empty to non-empty.
                    PushLogger.mainHandler.removeCallbacksAndMessages(null);
                    // The snapshot is taken and the queue cleared under the lock, so callers can
                    // keep adding lines while the file is written outside it.
                    copy = new ArrayList(pendingLogs);
                    pendingLogs.clear();
                }
                LogFileWriter fileWriter = PushLogger.fileWriter;
                if (fileWriter != null) {
                    if (!copy.isEmpty()) {
                        try {
                            // When openWriter returns false, for example when the writer is busy
                            // or today's file is full, the snapshot is dropped, not requeued.
                            if (fileWriter.openWriter()) {
                                Iterator it = copy.iterator();
                                while (it.hasNext()) {
                                    String next = (String) it.next();
                                    BufferedWriter bufferedWriter = fileWriter.writer;
                                    // Each line is followed by CRLF.
                                    if (bufferedWriter != null) {
                                        bufferedWriter.write(next);
                                        fileWriter.writer.write("\r\n");
                                    }
                                }
                            } else {
                                Log.d("a", "save log fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("a", "save log fail");
                        } finally {
                            // close runs on every path after the attempt, flushing the lines and
                            // reopening the writable gate.
                            fileWriter.close();
                        }
                    } else {
                        Log.d("a", "save log fail");
                    }
                }
                return;
            }
            case 1: {
                LogFileWriter fileWriter = PushLogger.fileWriter;
                if (fileWriter != null) {
                    // Type 1 hands off only when no write is in progress. Otherwise the lines wait
                    // for writeLog to trigger another flush.
                    if (fileWriter.writable.get()) {
                        com.meizu.cloud.pushsdk.k.a_2.a().execute(new LogFlushTask(0));
                        return;
                    }
                    return;
                }
                return;
            }
            case 2:
                d.b();
                return;
            case 3:
                proxyInitialized = ProxyService.proxyInitialized;
                // Type 3 stops the proxy only when ProxyService reports it initialized, and
                // removes its connection listener first. Otherwise it only logs a message.
                if (proxyInitialized) {
                    Proxy.getInstance().setOnConnectionStateChangedListener(null);
                    Proxy.getInstance().stopProxy();

                    LogUtils.b(
                        4, "ProxyService", 
                        "Proxy stopped"
                    );
                } else {
                    LogUtils.a("ProxyService", "No relay info found in SharedPreferences");
                }
                return;
            case 4:
                proxyInitialized = ProxyService.proxyInitialized;
                // Type 4 stops the proxy without checking the flag.
                Proxy.getInstance().stopProxy();
                return;
            default:
                initialCount = CountdownTimerUtils$countdownTimer$1.INITIAL_COUNT;
                throw null;
        }
    }
}
