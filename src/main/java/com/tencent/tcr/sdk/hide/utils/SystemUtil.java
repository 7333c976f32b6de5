/*
 * Android helpers that keep a persistent per-install device id in shared preferences, check a
 * runtime permission by calling Context.checkSelfPermission through reflection, and report total
 * device memory in whole GiB.
 */
package com.tencent.tcr.sdk.hide.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;

import java.util.UUID;

public class SystemUtil {

    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences("tcr.pref", Context.MODE_PRIVATE);
        String deviceId = sp.getString("tcr_sdk_device_id", "");
        // The empty default marks an id that was never saved.
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("tcr_sdk_device_id", deviceId);
            // apply writes to disk in the background, but the new value is visible to later reads
            // at once.
            editor.apply();
        }
        return deviceId;
    }

    /**
     * Returns false for a null context, for a result that is not an Integer, and for any exception
     * the reflective call throws.
     */
    public static boolean hasPermission(@Nullable Context ctx, @NonNull String permission) {
        if (ctx == null) {
            return false;
        }

        try {
            // The method is looked up on android.content.Context and invoked on ctx, so this code
            // runs even where checkSelfPermission is not on Context.
            Object r = Class.forName("android.content.Context").getMethod("checkSelfPermission", String.class)
                    .invoke(ctx, permission);
            if (r instanceof Integer) {
                int val = ((Integer) r).intValue();
                return val == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Throwable e) {
            LogUtils.b(5, "SystemUtil", "checkSelfPermission() e:" + e.getMessage());
        }
        return false;
    }

    public static int getTotalMemoryGb(@NonNull Context ctx) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager mgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (mgr != null) {
            mgr.getMemoryInfo(info);
            // Integer division rounds down. For example, 3.8 GiB of total memory gives 3, and
            // anything under 1 GiB gives 0.
            return (int) (info.totalMem / (1024L * 1024 * 1024));
        }

        // If the activity service is unavailable, the method reports 1.
        return 1;
    }
}
