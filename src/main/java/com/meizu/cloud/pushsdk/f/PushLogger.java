/*
 * Writes to Logcat and queues each line for a file. logError, logInfo and logWarn print first,
 * then call writeLog, which formats the line, adds it to the shared pendingLogs list and arranges
 * LogFlushTask runs that write through fileWriter. Nothing is queued while fileWriter is null or
 * no save directory can be made. pendingLogs is guarded by its own monitor, which LogFlushTask
 * also takes. When encoder is set, each line is stored as 4-symbol groups from the encoder's table
 * instead of plain text.
 */
package com.meizu.cloud.pushsdk.f;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PushLogger {
   public static final AtomicBoolean enabled = new AtomicBoolean(false);
   public static LogFileWriter fileWriter;
   /**
    * Capped at 500 lines, with the oldest dropped first.
    */
   public static final ArrayList pendingLogs = new ArrayList();
   public static com.meizu.cloud.pushsdk.e.c_2 encoder;
   /**
    * writeLog starts an immediate flush once the queue holds at least this many lines.
    */
   public static int flushThreshold;
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Delay in milliseconds for the backup flush posted when the first line enters an empty queue.
    */
   public static long flushDelay;
   public static int processId;



   public static void logError(String str, String str2) {
      Log.e(str, str2);
      writeLog("E", str, str2);
   }

   public static String formatLog(String str, String str2, String logContent) {
      // Line layout, separated by spaces: time as MM-dd HH:mm:ss.SSS, processId, thread id, level,
      // tag, text.
      String sb = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date()) + " " + processId + " " + Thread.currentThread().getId() + " " + str;
      String logFormat = sb + " " + str2 + " " + logContent;
      com.meizu.cloud.pushsdk.e.c_2 encoder = PushLogger.encoder;
      if (encoder == null) return logFormat;
      // getBytes uses the platform default charset.
      byte[] bytes = logFormat.getBytes();
      if (bytes == null) return null;
      if (bytes.length == 0) return null;

      // The capacity is 4 symbols per started 3-byte group, so 5 bytes give ((5+2)/3)*4 = 8.
      StringBuilder sb2 = new StringBuilder((((bytes.length + 2) / 3) * 4));
      int length = bytes.length;
      int i = 0;
      // Each full 3-byte group becomes 4 indexes into encoder.a. One trailing byte gives 2 symbols
      // plus "==", and two trailing bytes give 3 symbols plus "=". For 5 bytes that is 4 symbols,
      // then 3 symbols and "=", 8 in all.
      while (i < length) {
         int i2 = bytes[i] & 255;
         int i3 = i + 1;
         if (i3 == length) {
            sb2.append(encoder.a[i2 >>> 2]);
            sb2.append(encoder.a[(i2 & com.meizu.cloud.pushsdk.e.c_2.d) << 4]);
            sb2.append("==");
            break;
         }
         int i4 = i + 2;
         int i5 = bytes[i3] & 255;
         int i6 = i2 & com.meizu.cloud.pushsdk.e.c_2.d;
         if (i4 == length) {
            sb2.append(encoder.a[i2 >>> 2]);
            sb2.append(encoder.a[i6 << 4 | i5 >>> 4]);
            sb2.append(encoder.a[(i5 & com.meizu.cloud.pushsdk.e.c_2.e) << 2]);
            sb2.append("=");
            break;
         } else {
            i += 3;
            int i7 = bytes[i4] & 255;
            sb2.append(encoder.a[i2 >>> 2]);
            sb2.append(encoder.a[i6 << 4 | i5 >>> 4]);
            sb2.append(encoder.a[(i5 & com.meizu.cloud.pushsdk.e.c_2.e) << 2 | i7 >>> 6]);
            sb2.append(encoder.a[com.meizu.cloud.pushsdk.e.c_2.f & i7]);
         }
      }

      return sb2.toString();
   }

   public static void logInfo(String str, String logContent) {
      Log.i(str, logContent);
      writeLog("I", str, logContent);
   }

   public static void logWarn(String str, String str2) {
      Log.w(str, str2);
      writeLog("W", str, str2);
   }

   public static void writeLog(String level, String tag, String logContent) {
      String savePath;
      LogFileWriter logWriter = PushLogger.fileWriter;
      // Without a file writer the line goes only to Logcat, which the caller has already done.
      if (logWriter == null) return; // Return if there's no log file writer.

      // The directory is resolved once: external storage must be mounted, then Logs/pushSDK under
      // the app's external files dir is created if needed and cached on the writer. Any failure
      // leaves it unset, so later calls retry.
      if (!TextUtils.isEmpty(logWriter.savePath)) {
         savePath = logWriter.savePath;
      } else {
         boolean externalStorageState = Objects.equals(Environment.getExternalStorageState(), "mounted");
         if (!externalStorageState) {
            Log.w(logWriter.tag, "getSavePath fail, ExternalStorageState != MEDIA_MOUNTED");
            savePath = null;
         } else {
            File externalFilesDir = logWriter.context.getExternalFilesDir("Logs");
            if (externalFilesDir == null) {
               Log.w(logWriter.tag, "getSavePath fail, getExternalFilesDir is null");
               savePath = null;
            } else {
               String absolutePath = externalFilesDir.getPath();
               if (TextUtils.isEmpty(absolutePath)) {
                  Log.w(logWriter.tag, "getSavePath fail, documentsPath is null");
                  savePath = null;
               } else {
                  File filePath = new File(absolutePath, logWriter.dirName);
                  if (filePath.exists() || filePath.mkdirs()) {
                     String path = filePath.getPath();
                     logWriter.savePath = path;
                     savePath = path;
                  } else {
                     Log.w(logWriter.tag, "getSavePath fail, ${filePath.path} mkdirs fail");
                     savePath = null;
                  }
               }
            }
         }
      }

      // Without a usable directory, the line is dropped from the file log.
      if (savePath == null) return;

      synchronized (PushLogger.pendingLogs) {
         // The delayed type-1 task is posted only when the first line of a batch arrives, so lines
         // that stay below the threshold are still written after flushDelay.
         if (PushLogger.pendingLogs.isEmpty()) {
            mainHandler.postDelayed(new LogFlushTask(1), PushLogger.flushDelay);
         }

         try {
            // At 500 queued lines the oldest is removed before adding, which keeps the newest 500.
            if (PushLogger.pendingLogs.size() >= 500) {
               PushLogger.pendingLogs.remove(0);
            }
            PushLogger.pendingLogs.add(formatLog(level, tag, logContent));
         } catch (Exception e) {
            Log.e(tag, "add logInfo error " + e.getMessage());
         }

         // Reaching flushThreshold submits a type-0 task right away, but only if the file writer
         // is free. Otherwise the delayed task or a later line triggers the write.
         if (PushLogger.pendingLogs.size() >= PushLogger.flushThreshold) {
            LogFileWriter currentWriter = PushLogger.fileWriter;
            if (currentWriter != null && currentWriter.writable.get()) {
               com.meizu.cloud.pushsdk.k.a_2.a().execute(new LogFlushTask(0));
            }
         }
      }
   }

}
