/*
 * Runnable that formats one log line and appends it to the shared LogFileWriter on the writer's
 * handler thread. Before writing, it prunes old logs when free external space is under 300 MiB or
 * can't be read. It closes the writer once currentFile reaches 20 MiB, and reopens it with
 * createWriter when none is open.
 */
package com.tencent.tcr.sdk.hide;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 写日志的异步任务
 */
public class LogWriteTask implements Runnable {

    public final String message;
    public final String tag;
    public final int level;
    public final LogFileWriter writer;

    public LogWriteTask(LogFileWriter writer, int level, String tag, String message) {
        this.writer = writer;
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {

        int level = this.level;
        String tag = this.tag;
        String message = this.message;
        LogFileWriter writer = this.writer;

        // 格式化日志
        char type = 0;
        // Levels outside VERBOSE..ERROR leave type as the char 0.
        switch (level) {
            case Log.VERBOSE:
                type = 'V';
                break;
            case Log.DEBUG:
                type = 'D';
                break;
            case Log.INFO:
                type = 'I';
                break;
            case Log.WARN:
                type = 'W';
                break;
            case Log.ERROR:
                type = 'E';
                break;
            default:
                break;
        }

        // These are the ids of the thread running this task, not of the caller that logged.
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        // Line format is time, level letter, pid, tid, tag and trimmed message; the trim keeps a
        // message's own trailing newline from adding a blank line.
        String log = LogFileWriter.DATE_FORMAT.format(System.currentTimeMillis()) +
                " " +
                type +
                " " +
                pid +
                " " +
                tid +
                " " +
                tag +
                " " +
                message.trim() +
                '\n';

        // 计算外部存储的可用空间，存储状态为 0 或 1 时才可查询，否则视为 -1
        long availableBytes = -1L;
        // -1 means no cached state; a freshly read state is cached only when StorageUtils allows
        // it.
        int storageState = StorageUtils.storageState;
        if (storageState == -1) {
            storageState = StorageUtils.getStorageState();
            if (StorageUtils.isStateCacheable()) {
                StorageUtils.storageState = storageState;
            }
        }
        boolean hasExternalStorage = storageState == 0;
        if (!hasExternalStorage) {
            storageState = StorageUtils.storageState;
            if (storageState == -1) {
                storageState = StorageUtils.getStorageState();
                if (StorageUtils.isStateCacheable()) {
                    StorageUtils.storageState = storageState;
                }
            }
            hasExternalStorage = storageState == 1;
        }
        if (hasExternalStorage) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = null;
            try {
                statFs = new StatFs(externalStorageDirectory.getPath());
            } catch (Throwable e) {
                LogUtils.log(Log.WARN, "StorageUtils", Log.getStackTraceString(e));
            }
            if (statFs != null) {
                long blockSize = statFs.getBlockSize();
                // blockSize is a long, so the product is computed in long and large volumes don't
                // overflow int.
                availableBytes = statFs.getAvailableBlocks() * blockSize;
            }
        }

        // availableBytes stays -1 when storage is unusable or StatFs fails, and -1 < 314572800, so
        // cleanup then runs on every write; a null getLogDir just makes deleteOldLogs log and
        // return.
        if (availableBytes < 300L * 1024 * 1024) {
            // 剩余空间不足时删除旧日志，保留1个
            writer.deleteOldLogs(writer.getLogDir(), 1);
        }

        // 当前日志文件达到20M时，重新创建日志文件
        if (writer.printWriter != null && writer.currentFile.length() >= 20 * 1024 * 1024) {
            writer.printWriter.flush();
            writer.printWriter.close();
            writer.printWriter = null;
        }

        try {
            if (writer.printWriter == null) {
                writer.createWriter();
            }
        } catch (IOException e) {
            Log.e("LogFileWriter", "createWriter failed： " + e);
        }

        if (writer.printWriter != null) {
            writer.printWriter.write(log);
        }
    }
}
