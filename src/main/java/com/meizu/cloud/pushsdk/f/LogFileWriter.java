/*
 * Opens and closes an appending writer on one log file per day inside savePath, which
 * PushLogger.writeLog fills in. The writable flag acts as a single-holder gate: openWriter claims
 * it and close releases it. When a day's file is first created, log files beyond maxFileCount are
 * deleted, oldest first. A file that has reached maxFileSize is not reopened.
 */
package com.meizu.cloud.pushsdk.f;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.compose.foundation.text.selection.h;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogFileWriter {
    public final Context context;
    public final String dirName;
    /**
     * 5242880 bytes is 5 MiB, and a day's file at or above this size is no longer written.
     */
    public final long maxFileSize;
    /**
     * A negative value is clamped to 0 in openWriter before pruning.
     */
    public int maxFileCount;
    public final String tag = getClass().getSimpleName();
    public final AtomicBoolean writable = new AtomicBoolean(true);
    public BufferedWriter writer;
    public String savePath;

    public LogFileWriter(Context context) {
        this.context = context.getApplicationContext();
        this.maxFileCount = 7;
        this.dirName = "pushSDK";
        this.maxFileSize = 5242880L;
    }

    /**
     * Flushes and closes any open writer, and always resets writable to true, even when no writer
     * is open or closing throws. Callers use it to release the gate that openWriter took.
     */
    public final void close() {
        AtomicBoolean atomicBoolean = this.writable;
        try {
            BufferedWriter bufferedWriter = this.writer;
            if (bufferedWriter == null) {
                return;
            }
            bufferedWriter.flush();
            this.writer.close();
            this.writer = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            atomicBoolean.set(true);
        }
    }

    public final boolean openWriter() {
        AtomicBoolean atomicBoolean = this.writable;
        try {
            // compareAndSet lets only one caller through until close runs, and any concurrent
            // caller gets false.
            if (atomicBoolean.compareAndSet(true, false)) {
                if (!TextUtils.isEmpty(this.savePath)) {
                    // The file name is the current date in yyyy-MM-dd form plus ".log.txt".
                    String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    File file = new File(this.savePath, h.l(format, ".log.txt"));
                    String str = this.tag;
                    if (!file.exists()) {
                        // A failed creation is only logged, and the FileWriter below still tries
                        // to open the file.
                        if (!file.createNewFile()) {
                            Log.e(str, androidx.compose.animation.c_2.q("create new file ", format, " failed"));
                        } else {
                            String str2 = this.savePath;
                            int i = this.maxFileCount;
                            if (i < 0) {
                                i = 0;
                            }
                            this.maxFileCount = i;
                            // Pruning runs only when a new day's file has just been created. For
                            // example, with maxFileCount 7 and 9 matching files, sorting puts the
                            // newest first, so indexes 7 and 8, the two oldest, are deleted.
                            File[] listFiles = new File(str2).listFiles(new LogFileFilter());
                            if (listFiles != null && listFiles.length > this.maxFileCount ) {
                                Arrays.sort(listFiles, new FileAgeComparator());
                                for (int i3 = this.maxFileCount; i3 < listFiles.length; i3++) {
                                    listFiles[i3].delete();
                                }
                            }
                        }
                    } else if (file.length() >= this.maxFileSize) {
                        // A full file returns false and leaves writable false until close is
                        // called.
                        return false;
                    }
                    this.writer = new BufferedWriter(new FileWriter(file, true));
                    return true;
                }
                // An empty savePath raises IOException, which sneakyThrow rethrows undeclared, so
                // callers must catch Exception around openWriter.
                throw new IOException(androidx.constraintlayout.motion.widget.a_2.o(new StringBuilder("create "), this.savePath, " failed"));
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Sorts files newest first: Long.compare(0, a - b) is negative when a was modified after b.
     */
    public static final class FileAgeComparator implements Comparator {
        @Override
        public final int compare(Object obj,Object obj1) {
            return Long.compare(0,((File) obj).lastModified() - ((File) obj1).lastModified());
        }
    }
}
