/*
 * Appends runtime log lines to .log files in a directory under the app's files storage.
 * createWriter finds that directory through getLogDir, prunes old files with deleteOldLogs,
 * reopens the last listed file or starts a new one, and writes the Build fields as a header.
 * LogWriteTask and FlushTask run on handler and share printWriter and currentFile. context must be
 * set first, or getLogDir yields null and nothing is written.
 */
package com.tencent.tcr.sdk.hide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 将运行时日志记录到文件
 */
public class LogFileWriter {
    public String logTag;
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * The JVM builds instance only when this holder class is first used, and every TcrLogProxy
     * call posts its work to that one writer.
     */
    public static class LogFileWriterHolder {
        @SuppressLint("StaticFieldLeak")
        public static final LogFileWriter instance = new LogFileWriter();
    }

    public String logDirName;
    public String filePrefix;
    public Context context;
    public Handler handler;
    /**
     * Null until createWriter opens a file, and reset to null by LogWriteTask at rollover;
     * volatile so a change made on one thread is seen on others.
     */
    @Nullable
    public volatile PrintWriter printWriter;
    public File currentFile;

    public LogFileWriter() {
    }


    /**
     * 创建日志文件，将系统状态写入文件中
     *
     * @throws IOException IO操作异常
     */
    public final void createWriter() throws IOException {

        File logDir = getLogDir();
        if (logDir == null) {
            Log.e("LogFileWriter", "parent dir is not exists.");
            return;
        }

        // 只保留最近的若干个日志文件
        int expiredTime = 2;
        // When logTag is loggable at DEBUG, up to 10 files are retained instead of 2.
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            expiredTime = 10;
        }
        // Keeps at most expiredTime - 1 existing files, leaving room for a new one; with the
        // default of 2, a folder of 12 logs shrinks to the 1 whose name sorts last.
        deleteOldLogs(logDir, expiredTime - 1);

        String name = null;
        // 如果有现有的日志文件，数据量未超过20M的情况下，继续写入
        String[] files = logDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, @NonNull String name) {
                return name.endsWith(".log");
            }
        });
        if (files != null && files.length >= 1) {
            name = files[files.length - 1];
            currentFile = new File(logDir, name);
        }

        // A new file is needed when there is no .log file or the chosen one has reached 20 * 1024
        // * 1024 = 20971520 bytes.
        if (files == null || (files.length < 1 || currentFile.length() >= 20 * 1024 * 1024)) {
            // The timestamp uses yyyyMMdd_HHmmss with Locale.ENGLISH, so it is ASCII digits whose
            // lexical order matches time order, which the sort in deleteOldLogs depends on.
            name = androidx.constraintlayout.motion.widget.a_2.o(new StringBuilder()
                    .append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()))
                    .append("_"), filePrefix, ".log");
            currentFile = new File(logDir, name);

            // On failure printWriter keeps its old value, so LogWriteTask finds it null and drops
            // its line.
            if (!currentFile.createNewFile()) {
                Log.e("LogFileWriter", "create log file failed， cannot create writer.");
                return;
            }
        }

        // Append mode keeps a reused file's contents; the BufferedWriter holds data until
        // FlushTask flushes it or the writer is closed.
        printWriter = new PrintWriter(new BufferedWriter(new FileWriter(currentFile, true)));

        // 写入系统状态
        StringBuilder sb = new StringBuilder();
        // Header with one NAME, tab, value line for each Build field that reads as non-null
        // through get(null); failures are logged and skipped. The header is written on every open,
        // including reuse.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(null);
            } catch (Exception e) {
                LogUtils.log(Log.WARN, "SystemUtil", "sysInfo() e:" + e.getMessage());
            }
            if (value == null) {
                continue;
            }
            sb.append(field.getName());
            sb.append("\t");
            sb.append(value);
            sb.append("\n");
        }
        printWriter.write(sb.toString());
    }

    /**
     * Keeps only the count .log files whose names sort last and deletes the rest; e.g. 5 files
     * with count 1 are sorted and the first 4 deleted. With count or fewer files, nothing is
     * removed.
     */
    public final void deleteOldLogs(File targetFile, final int count) {
        if (targetFile == null) {
            Log.e("LogFileWriter", "failed to remote log files, parent dir is not exists.");
            return;
        }

        String[] files = targetFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, @NonNull String name) {
                return name.endsWith(".log");
            }
        });
        if (files != null && files.length > count) {
            // File.list guarantees no order, so the names are sorted first, which puts the
            // earliest timestamps at the front.
            Arrays.sort(files);
            for (int i = 0; i < (files.length - count); i++) {
                File file = new File(targetFile.getAbsolutePath() + File.separator + files[i]);
                Log.d("LogFileWriter", "delete file:" + file + (file.delete() ? "success!" : " failed!"));
            }
        }
    }

    /**
     * Returns the logDirName folder under the external files dir, or under the internal files dir
     * when getExternalFilesDir gives null. It returns null when there is no context, when external
     * storage is not mounted (checked before that fallback), or when mkdir fails.
     */
    @Nullable
    public final File getLogDir() {
        if (context == null) {
            Log.e("LogFileWriter", "Context is null!!");
            return null;
        }

        if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            Log.e("LogFileWriter", "SDCard unavailable!!");
            return null;
        }

        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            LogUtils.log(Log.WARN, "LogFileWriter", "externalFilesDir is null, log stored in app data path");
            externalFilesDir = context.getFilesDir();
        }
        String parentDir = externalFilesDir.getAbsolutePath() + File.separator + logDirName;
        Log.d("LogFileWriter", "parentDir is " + parentDir);
        File targetFile = new File(parentDir);
        if (targetFile.exists()) {
            return targetFile;
        } else {
            if (targetFile.mkdir()) {
                return targetFile;
            } else {
                return null;
            }
        }
    }

}
