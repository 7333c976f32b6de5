/*
 * Legacy Camera error callback that only logs the error code under the AspCamera tag.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.hardware.Camera;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class CameraErrorCallback implements Camera.ErrorCallback {
    @Override
    public final void onError(int error, Camera camera) {
        LogUtil.logError("AspCamera", "onCameraError " + error);
    }
}
