/*
 * Holds the settings for one permission request (activity, request code, permission names and
 * callback) and turns them into Android calls. request() asks PermissionsManager whether every
 * permission is already held. If they are, it calls the callback's onAllGranted at once; otherwise
 * it passes the request code, callback and permissions to PermissionsManager.requestPermissions.
 * goToAllFileAccessSettings opens the system all-files-access settings page for the app. Callers
 * set the public fields before calling either method.
 */
package com.aliyun.wuying.aspsdk.common.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

public class Permission {
    public PermissionResultCallback callback;
    public int requestCode;
    public String[] permissions;
    public Activity activity;

    /**
     * 跳转到设置界面开启文件管理权限
     */
    public final void goToAllFileAccessSettings() {
        try {
            Activity activity = this.activity;
            // Falls back to the manager's current activity only when none was set on this object.
            if (activity == null && PermissionsManager.getCurrentActivity() != null) {
                activity = PermissionsManager.getCurrentActivity();
            }
            if (activity != null) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package: URI scopes the settings screen to this app instead of the list of
                // all apps.
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                // This object's request code returns in the activity's onActivityResult, so the
                // caller can match the return from settings.
                activity.startActivityForResult(intent, requestCode);
            } else {
                LogUtil.logInfo("AspPermissionsManager", "goToAllFileAccessPermissionPage but context is null");
            }
        } catch (ActivityNotFoundException exception) {
            Log.e("AspPermissionsManager", exception.toString());
            if (this.activity != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * 动态申请权限
     *
     * @return 当前对象
     */
    public final Permission request() {
        // A null or empty permission list requests nothing and fires no callback.
        if (permissions == null || permissions.length == 0) {
            return this;
        }
        if (callback != null) {
            if (PermissionsManager.hasPermissions(permissions)) {
                callback.onAllGranted();
            } else {
                PermissionsManager.requestPermissions(requestCode, callback, permissions);
            }
        } else {
            // Without a callback, permissions already held need no action, and missing ones are
            // still requested with a null callback.
            if (!PermissionsManager.hasPermissions(permissions)) {
                PermissionsManager.requestPermissions(requestCode, null, permissions);
            }
        }
        return this;
    }
}
