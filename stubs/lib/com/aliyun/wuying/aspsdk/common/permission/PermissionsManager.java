package com.aliyun.wuying.aspsdk.common.permission;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.List;

/**
 * Stand-in for the Wuying cloud phone SDK's runtime permission helper. The foreground activity
 * and the permission checks and requests come from utilcodex, which tracks the app's activities.
 */
public class PermissionsManager {

    /** The activity in front, or null when none is. */
    public static Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }

    public static boolean hasPermissions(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    /**
     * Asks for the permissions; the callback, if any, hears onAllGranted once all are granted.
     */
    public static void requestPermissions(int requestCode, final PermissionResultCallback callback, String... permissions) {
        LogUtil.logInfo("AspPermissionsManager", "request permissions, request code " + requestCode);
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if (callback != null) {
                    callback.onAllGranted();
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                LogUtil.logInfo("AspPermissionsManager", "denied " + denied + ", forever " + deniedForever);
            }
        }).request();
    }
}
