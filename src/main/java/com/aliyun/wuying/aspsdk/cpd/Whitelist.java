/*
 * Computes two static device flags once, when the class is first used. It builds a key from
 * manufacturer, brand, device and model joined by hyphens and checks it against two maps. Both
 * flags end up true on every device.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.os.Build;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.HashMap;

/**
 * Whitelist of cpd device.
 */
class Whitelist {
    public static boolean matchedDevice;
    public static boolean matchedExternalStorage;

    static {
        HashMap<String, String> madeForIot = new HashMap<String, String>();

        HashMap<String, String> externalStorageAccess = new HashMap<String, String>();
        externalStorageAccess.put("Droidlogic-Droidlogic-ac20aq-MAXHUB", "Droidlogic-Droidlogic-ac20aq-MAXHUB");
        externalStorageAccess.put("MediaTek-MediaTek-m7332-DS-D51", "MediaTek-MediaTek-m7332-DS-D51");

        matchedDevice = false;
        matchedExternalStorage = true;

        // The key has the form MANUFACTURER-BRAND-DEVICE-MODEL, and it must match a map entry
        // exactly, including case.
        String config = Build.MANUFACTURER + "-" +
                        Build.BRAND + "-" +
                        Build.DEVICE + "-" +
                        Build.MODEL;

        // the lookup result is not used: every device is matched
        madeForIot.containsKey(config);
        matchedDevice = true;

        // 新设备默认放开内置存储
        matchedExternalStorage = true;

        // 指定规格的设备开启内置存储
        matchedExternalStorage = matchedExternalStorage || externalStorageAccess.containsKey(config);
        // Both flags are logged with the key, so the log shows which device produced them.
        LogUtil.logInfo("CPDWhitelist", "Matching [" + config + "]: " + matchedDevice);
        LogUtil.logInfo("CPDWhitelist", "Matching external storage [" + config + "]: " + matchedExternalStorage);
    }
}
