/*
 * Wraps a legacy android.hardware.Camera behind IAspCamera and holds the descriptive fields (name,
 * pid, vid, facing) that CameraItem fills in. The camera, preview callback and on/off listener
 * arrive through fields and setters. close() tears the camera down, while stopPreview only stops
 * frames and keeps the camera.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.hardware.Camera;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.io.IOException;

public class AspCameraApi1 implements IAspCamera {

    // 摄像头参数
    public String name;    // 摄像头名称
    public int pid;        // 摄像头 pid
    public int vid;        // 摄像头 vid
    public boolean frontFacing;  //是否是前置摄像头

    public Camera  camera;         // 摄像头对象
    public IAspCameraPreviewCallback previewCallback;  // 摄像头视频数据回调
    public String cameraId;        // 摄像头Id
    public IAspCameraOnAndOffListener onOffListener;

    @Override
    public final void init() {
    }

    @Override
    public final void setPreviewCallback(IAspCameraPreviewCallback previewCb) {
        previewCallback = previewCb;
    }

    @Override
    public final void setMirrored(boolean mirrored) {
    }

    @Override
    public final IAspCamera close() {
        LogUtil.logInfo("AspCamera", "Close camera " + cameraId);
        // Close is synchronized on this object, so two concurrent calls cannot both release the
        // same camera.
        synchronized (this) {
            if (camera != null) {
                try {
                    // A failing stopPreview is swallowed so the detach and release below still
                    // run.
                    stopPreview();
                }
                catch (Throwable ignored) {
                }
                Camera ipc = camera;
                // The field is cleared before release, so a second close finds null and does
                // nothing, and a later stopPreview is a no-op.
                camera = null;
                ipc.setPreviewCallback(null);
                ipc.setPreviewCallbackWithBuffer(null);
                try {
                    ipc.setPreviewTexture(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Any listener set here must be a CameraItemOnOffListener, because it is cast to
                // that type to report the close.
                if (onOffListener != null) {
                    ((CameraItemOnOffListener) onOffListener).onCloseCamera();
                }
                ipc.release();
            }
        }
        return this;
    }

    @Override
    public final boolean isFrontFacing() {
        return frontFacing;
    }

    @Override
    public final IAspCamera stopPreview() {
        if(camera != null) {
            camera.stopPreview();
        }
        return this;
    }

    @Override
    public final int getVid() {
        return vid;
    }

    @Override
    public final void setOnOffListener(IAspCameraOnAndOffListener onOffListener) {
        this.onOffListener = onOffListener;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getPid() {
        return pid;
    }
}
