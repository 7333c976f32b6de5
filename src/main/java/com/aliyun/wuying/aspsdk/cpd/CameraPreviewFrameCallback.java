/*
 * Legacy Camera preview-frame callback type with a single onPreviewFrame method.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.hardware.Camera;

class CameraPreviewFrameCallback implements Camera.PreviewCallback {
    @Override
    public final void onPreviewFrame(byte[] buffer, Camera camera) {
        throw null;
    }
}
