/*
 * A device item that passes one local camera to CpdDji under a desktop id. connect checks that a
 * desktop id and name are set, builds an IAspCamera wrapper through initCamera, then hands name,
 * pid, vid and the funs object to CpdDji.connectCamera and sets status from its return code.
 * initCamera picks AspCameraApi2 when apiVersion is 2; otherwise it builds an AspCameraApi1 and
 * fills it from Camera.getCameraInfo. It then wires the preview callback, stream mode and an
 * on/off listener. refreshCameraInfo copies the wrapper's name, pid and vid into this item.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.hardware.Camera;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.CameraFunsDji;
import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

public final class CameraItem extends BaseDeviceItem {

    // 摄像头基本信息
    public String mDesktopId;
    public String mCameraId;
    public CpdDji cpdDji;
    public IAspCamera iAspCamera;

    public ICameraListener listener;
    /**
     * 2 selects the camera2 wrapper; 1 or any other value selects the legacy Camera wrapper.
     */
    public int apiVersion = 1;

    /**
     * Mode 3 turns mirroring on in setStreamMode, and the stored value is applied again when a
     * wrapper is built.
     */
    public int streamMode = 1;

    public final CameraFunsDji funs = new CameraFunsDji() {
    };

    /**
     * 连接摄像头
     */
    @Override
    public final void connect() {
        // Both the desktop id and the name must be non-empty. The name can be filled from the
        // wrapper by refreshCameraInfo.
        if (TextUtils.isEmpty(mDesktopId) || TextUtils.isEmpty(name)) {
            LogUtil.logError("CameraItem", "connectIml param error mDesktopId=" + mDesktopId + " mName=" + name);
            return;
        }
        // 初始化摄像头
        initCamera();
        if (cpdDji != null) {
            LogUtil.logInfo("CameraItem", " connectCamera start  " + funs.toString());
            // 将设备交给cpd处理
            int ret = cpdDji.connectCamera(mDesktopId, name, pid, vid, funs);
            // A return of 0 means connected; any other code, for example -1, leaves the item
            // DISCONNECTED.
            status = 0 == ret ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED;
            notifyStatusChange();
        } else {
            // Without a CpdDji, status keeps its old value and no change is reported.
            LogUtil.logInfo("CameraItem", " connectCamera start  but cpddji is null ");
        }
    }

    @Override
    public final void notifyStatusChange() {
        if (null != listener) {
            LogUtil.logDebug("CpdHelper", "Cameras onStatusChange " + status);
        }
    }

    public final void refreshCameraInfo() {
        initCamera();
        // initCamera assigns the wrapper in both branches, so it is non-null here unless its
        // construction threw.
        name = iAspCamera.getName();
        pid = iAspCamera.getPid();
        vid = iAspCamera.getVid();

        LogUtil.logInfo("CameraItem", "caemra name: " + name + " pid: " + pid + " vid: " + vid);
    }

    /**
     * 初始化设备
     */
    public final void initCamera() {
        // Runs once per item, because an existing wrapper is kept. Later changes to apiVersion or
        // mCameraId have no effect while iAspCamera is set.
        if (iAspCamera == null) {
            if (apiVersion == 2) {
                iAspCamera = new AspCameraApi2(context, mCameraId);
            } else {
                AspCameraApi1 cameraApi1 = new AspCameraApi1();
                cameraApi1.camera = null;
                cameraApi1.previewCallback = null;
                cameraApi1.frontFacing = false;
                cameraApi1.cameraId = mCameraId;
                Camera.CameraInfo info = new Camera.CameraInfo();
                boolean infoLoaded = false;
                try {
                    // mCameraId must parse as an integer index. A non-numeric id or a failed
                    // lookup is logged and leaves name null and pid and vid 0.
                    Camera.getCameraInfo(Integer.parseInt(mCameraId), info);
                    infoLoaded = true;
                } catch (Exception e) {
                    LogUtil.logError("AspCamera", "open camera fail: " + e.getMessage());
                }
                if (infoLoaded && context != null) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraApi1.name = context.getResources().getString(R.string.camera_front);
                        cameraApi1.pid = context.getResources().getInteger(R.integer.camera_front_pid);
                        cameraApi1.vid = context.getResources().getInteger(R.integer.camera_front_vid);
                        cameraApi1.frontFacing = true;
                    } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraApi1.name = context.getResources().getString(R.string.camera_back);
                        cameraApi1.pid = context.getResources().getInteger(R.integer.camera_back_pid);
                        cameraApi1.vid = context.getResources().getInteger(R.integer.camera_back_vid);
                    } else {
                        cameraApi1.name = context.getResources().getString(R.string.camera_extend) + mCameraId;
                        // Subtracts a random offset of 0 to 9 from the extend pid, the same way
                        // the camera2 wrapper does.
                        cameraApi1.pid = context.getResources().getInteger(R.integer.camera_extend_pid)
                                - (int) (Math.random() * 10);
                        cameraApi1.vid = context.getResources().getInteger(R.integer.camera_extend_vid);
                    }
                }
                iAspCamera = cameraApi1;
            }

            iAspCamera.init();

            LogUtil.logError("CameraItem", "initCameraByApiVersion mApiVersion  " + apiVersion);

            iAspCamera.setPreviewCallback(new IAspCameraPreviewCallback() {
            });

            // Reapplies the stored mode so the new wrapper gets the mirroring chosen before it
            // existed.
            setStreamMode(streamMode);

            // Both wrappers cast their on/off listener to this type when reporting a close.
            iAspCamera.setOnOffListener(new CameraItemOnOffListener(this));
        }
    }

    /**
     * 设置推流模式
     */
    public final void setStreamMode(int streamMode) {
        this.streamMode = streamMode;

        // Before a wrapper exists, only the field changes; initCamera applies it later.
        if(iAspCamera != null) {
            // 模式 3 时开启镜像
            iAspCamera.setMirrored(streamMode == 3);
        }

    }

    public class CameraHandlerThread extends HandlerThread {

        protected CameraHandlerThread() {
            super(null);
        }
    }

    public class ProcessStreamQueue extends Thread {

        @Override
        public final void run() {
            throw null;
        }
    }

    public interface ICameraListener {
    }

    public interface IOnCameraStream {
    }
}
