/*
 * Wraps a camera2 device behind IAspCamera. The constructor reads the camera's characteristics
 * through CameraManager and uses the lens facing to fill name, pid and vid from app resources,
 * marking front lenses as frontFacing. close() holds a fair lock while it releases the image
 * reader, capture session, camera device, handler and handler thread in that order, nulling each
 * one. stopPreview simply calls close. The device state callback stores the opened CameraDevice
 * and keeps the opened flag in step with open, close and disconnect events.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * camera2 exists only from API 21, which this annotation records for lint checks.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AspCameraApi2 implements IAspCamera {

    public IAspCameraPreviewCallback previewCallback = null;
    public HandlerThread handlerThread = null;
    public ImageReader imageReader = null;
    public CameraDevice cameraDevice = null;
    public final CaptureRequest.Builder requestBuilder = null;
    public CameraCaptureSession captureSession = null;
    public final String cameraId;
    public IAspCameraOnAndOffListener onOffListener;
    public Context context = null;
    /**
     * A fair lock hands itself to waiting threads in arrival order.
     */
    public final ReentrantLock lock = new ReentrantLock(true);
    /**
     * Set true in onOpened and false in onClosed and onDisconnected; onError leaves it unchanged.
     */
    public final AtomicBoolean opened = new AtomicBoolean(false);

    // 摄像头参数
    public String name;    // 摄像头名称
    public int pid;        // 摄像头 pid
    public int vid;        // 摄像头 vid
    public boolean frontFacing = false;  //是否是前置摄像头
    public CameraCharacteristics characteristics = null;

    public Handler handler;

    public AspCameraApi2(Context context, String cameraId) {
        this.cameraId = cameraId;
        // Only the application context is kept. A null context argument throws here, before any
        // lookup.
        this.context = context.getApplicationContext();
        CameraManager manager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);

        // Lookup failures, including an unknown camera id, are logged and leave characteristics
        // null. That skips the naming below, so name stays null and pid and vid stay 0.
        try {
            characteristics = manager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException ce) {
            LogUtil.logInfo("AspCamera2", "getCameraCharacteristics CameraAccessException " + ce.toString());
        } catch (Exception e) {
            LogUtil.logInfo("AspCamera2", "getCameraCharacteristics Exception " + e.toString());
        }

        if (this.context != null && characteristics != null) {
            // Lens facing picks the resource set: front and back use fixed values, and anything
            // else, including external lenses, takes the extend branch.
            switch (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                case CameraCharacteristics.LENS_FACING_FRONT:
                    name = this.context.getResources().getString(R.string.camera_front);
                    pid = this.context.getResources().getInteger(R.integer.camera_front_pid);
                    vid = this.context.getResources().getInteger(R.integer.camera_front_vid);
                    frontFacing = true;
                    break;
                case CameraCharacteristics.LENS_FACING_BACK:
                    name = this.context.getResources().getString(R.string.camera_back);
                    pid = this.context.getResources().getInteger(R.integer.camera_back_pid);
                    vid = this.context.getResources().getInteger(R.integer.camera_back_vid);
                    break;
                case CameraCharacteristics.LENS_FACING_EXTERNAL:
                default:
                    // The camera id is appended so several extend-type cameras get distinct names.
                    name = this.context.getResources().getString(R.string.camera_extend) + this.cameraId;
                    // Math.random() * 10 lies in [0, 10) and the cast truncates it, so the pid is
                    // the extend pid minus 0 to 9. For example, 0.73 gives 7.3, which becomes 7.
                    pid = this.context.getResources().getInteger(R.integer.camera_extend_pid) - (int) (Math.random() * 10);
                    vid = this.context.getResources().getInteger(R.integer.camera_extend_vid);
            }
        }
    }

    /**
     * 初始化相机
     */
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
        LogUtil.logInfo("AspCamera2", "close cameraId: " + cameraId);
        // Held for the whole teardown so two close calls cannot interleave. The unlock sits in
        // finally so an exception still releases the lock.
        lock.lock();
        try {
            // The listener is detached before the reader closes, so no image callback targets a
            // closed reader.
            if (imageReader != null) {
                imageReader.setOnImageAvailableListener(null, null);
                imageReader.close();
                imageReader = null;
            }

            // The session is closed before the device it was created on.
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }

            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
                LogUtil.logInfo("AspCamera2", "camera onClosed  ");
                // The on/off listener must be a CameraItemOnOffListener, since it is cast to that
                // type here.
                if (onOffListener != null) {
                    ((CameraItemOnOffListener) onOffListener).onCloseCamera();
                }
            }

            // Pending messages on this handler are dropped before its thread is asked to quit.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (handlerThread != null) {
                // quitSafely lets messages already due run before the looper stops.
                handlerThread.quitSafely();
                handlerThread = null;
            }

        } catch (Exception ex) {
            // Any exception is logged and swallowed, and the resources after the failing step keep
            // their references.
            LogUtil.logError("AspCamera2", "close camera error  " + ex.toString());
        } finally {
            lock.unlock();
        }
        return this;
    }

    @Override
    public final boolean isFrontFacing() {
        return frontFacing;
    }

    @Override
    public final IAspCamera stopPreview() {
        LogUtil.logInfo("AspCamera2", "stopPreview camera: " + cameraId);
        // Stopping preview releases everything close releases, not only the frame stream.
        close();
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

    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
    };

    /**
     * Device state listener, through which onOpened stores the device for close() to release
     * later.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public final void onClosed(@NonNull CameraDevice camera) {
            super.onClosed(camera);
            opened.set(false);
        }

        @Override
        public final void onOpened(@NonNull CameraDevice camera) {
            LogUtil.logInfo("AspCamera2", "camera onOpened  ");
            opened.set(true);
            // Stored so close can release this device.
            cameraDevice = camera;

            if (onOffListener != null) {
                // Same cast as in close, so the on/off listener must be a CameraItemOnOffListener.
                // Here it only logs.
                CameraItemOnOffListener itemListener = (CameraItemOnOffListener) onOffListener;
                LogUtil.logInfo("CameraItem", "onOpenCamera");
                if (itemListener.cameraItem.listener != null) {
                    LogUtil.logDebug("CpdHelper", "Cameras onOpenCamera");
                }
            }
        }

        @Override
        public final void onDisconnected(@NonNull CameraDevice camera) {
            LogUtil.logInfo("AspCamera2", "camera onDisconnected  ");
            // A disconnected device is only marked not opened; cameraDevice keeps its reference
            // until close runs.
            opened.set(false);
        }

        @Override
        public final void onError(@NonNull CameraDevice camera, int error) {
            // Errors are only logged, and the opened flag and stored device are left as they were.
            LogUtil.logError("AspCamera2", "camera onError  ");
        }
    };

    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public final void onImageAvailable(ImageReader reader) {
        }
    };

}
