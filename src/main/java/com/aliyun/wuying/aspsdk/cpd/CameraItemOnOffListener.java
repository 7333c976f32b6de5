/*
 * Links a camera wrapper back to its CameraItem. When the camera closes it logs, and logs again
 * when the item has a listener set.
 */
package com.aliyun.wuying.aspsdk.cpd;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class CameraItemOnOffListener implements IAspCameraOnAndOffListener {

    public final CameraItem cameraItem;

    public CameraItemOnOffListener(CameraItem cameraItem) {
        this.cameraItem = cameraItem;
    }

    public final void onCloseCamera() {
        LogUtil.logInfo("CameraItem", "onCloseCamera");
        if (cameraItem.listener != null) {
            LogUtil.logDebug("CpdHelper", "Cameras onCloseCamera");
        }
    }
}
