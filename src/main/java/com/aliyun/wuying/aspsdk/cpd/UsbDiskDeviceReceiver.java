/*
 * Reacts to media mount, unmount and bad-removal broadcasts. If the app holds both read and write
 * external storage permissions and the broadcast carries a non-empty path, it asks the CpdHelper
 * singleton to reconnect USB disks.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.aliyun.wuying.aspsdk.common.permission.PermissionsManager;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

/**
 * UsbDisk Device Receiver
 */
public class UsbDiskDeviceReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtil.logInfo("CpdHelper", "onReceive " + intent.getAction());
        // Other actions are ignored, so only storage attach and detach events trigger a rescan.
        if (!intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) &&
                !intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED) &&
                !intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            return;
        }

        Uri data = intent.getData();
        String path = data.getPath();

        // Without both storage permissions the disks could not be read, so the event is only
        // logged.
        if (!PermissionsManager.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.logInfo("CpdHelper", "has no udisk permission");
            return;
        }
        // Mounting and removal both call connectUDisks(true), so the disk list is refreshed in
        // either direction.
        if (!TextUtils.isEmpty(path)) {
            ((CpdHelper) CpdHelper.getInstance()).connectUDisks(true);
        }
    }
}
