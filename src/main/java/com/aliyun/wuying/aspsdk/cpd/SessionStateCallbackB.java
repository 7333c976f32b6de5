/*
 * A second camera2 capture-session state callback. It logs onConfigured, and reports a failed
 * configuration only through an error log entry.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.hardware.camera2.CameraCaptureSession;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class SessionStateCallbackB extends CameraCaptureSession.StateCallback {
    @Override
    public final void onConfigured(CameraCaptureSession session) {
        LogUtil.logInfo("AspCamera2", "onConfigured");
        throw null;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        LogUtil.logError("AspCamera2", "onConfigureFailed");
    }
}
