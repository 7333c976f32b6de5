/*
 * Collects a device's peripherals (built-in cameras, mounted storage volumes, generic USB devices
 * and printers) into item lists and hands each item to the cpdDji engine through the item's
 * refresh or disconnect. One lazily created instance holds the shared state: the context, the
 * system managers, the device lists, the policy and the black and white list strings, and the
 * started flag that gates every refresh. checkAllPermissions drives setup: it obtains storage,
 * camera and audio access, refreshes disks and cameras, lists allowed USB devices, registers the
 * permission receiver and, when started, connects or reports each pending device. Broadcast
 * receivers handle USB attach, detach and permission grants, and a one-second poll on the main
 * handler lists volumes again after plug events until a change appears. stop or disconnectAll
 * tears the devices and receivers down again.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.view.InputDevice;

import com.aliyun.wuying.aspsdk.aspengine.AspUsbDeviceInfo;
import com.aliyun.wuying.aspsdk.aspengine.CameraParamDji;
import com.aliyun.wuying.aspsdk.aspengine.CommonDevicePolicy;
import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.aspengine.PixelFormatDji;
import com.aliyun.wuying.aspsdk.aspengine.PolicyStatus;
import com.aliyun.wuying.aspsdk.common.permission.Permission;
import com.aliyun.wuying.aspsdk.common.permission.PermissionResultCallback;
import com.aliyun.wuying.aspsdk.common.permission.PermissionsManager;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外设处理类
 */
public class CpdHelper implements ICpdEngine {
    private static final String TAG = "CpdHelper";
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to a partly built object.
     */
    public static volatile CpdHelper instance;
    /**
     * Static but filled in by the constructor, so each new CpdHelper overwrites the sets used by
     * every instance.
     */
    public static String[] requiredPermissions;
    public static String[] cameraAudioPermissions;
    /**
     * Copied into every camera, USB and printer item that is created. connectUsbDevice and
     * disconnectCameras skip the engine call when it is empty.
     */
    public String desktopId;
    public Context context;
    /**
     * Always true. connectUDisks still checks it together with the per-item isAutoConnect
     * preference.
     */
    public final boolean autoConnect = true;
    /**
     * While this is null, isAllowedUsbDevice rejects every USB device. When it is set, new items
     * get a policyStatus (null for cameras and disks, ENABLE for USB devices).
     */
    public CommonDevicePolicy devicePolicy = null;
    /**
     * Searched with String.contains for a lowercase "vendor:product" hex key, so any separator
     * between entries works. For example, vendor 0x1A2B with product 0x3C4D gives the key
     * "1a2b:3c4d".
     */
    public String blackList = null;
    /**
     * Same key format as blackList. A match here is accepted before the input-device and
     * interface-class checks run.
     */
    public String whiteList = null;
    public CpdDji cpdDji;
    /**
     * When false, no permission dialog or settings screen is opened. Only the disks and cameras
     * whose permissions are already granted get refreshed.
     */
    public boolean requestPermissionsEnabled = true;
    public UsbManager usbManager = null;
    public InputManager inputManager = null;
    /**
     * Passed to setStreamMode on every CameraItem built by connectCameras.
     */
    public int cameraRotation = 1;
    /**
     * Runs the udisk poll (uDiskCheckTask) on the main looper, whichever thread checkUDisks was
     * first called from.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gates refreshUDisks, refreshCameras and the pending-device pass in checkAllPermissions.
     * disconnectAll sets it back to false.
     */
    public boolean started = false;

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists. The
     * second test inside the lock stops two racing threads from each building one.
     */
    public static ICpdEngine getInstance() {
        if (instance == null) {
            synchronized (CpdHelper.class) {
                if (instance == null) {
                    instance = new CpdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the permission sets from Whitelist.matchedDevice. A matched device asks for camera,
     * storage and audio; any other device asks only for audio, so camera and disk refreshes are
     * never prompted for.
     */
    public CpdHelper() {
        if (Whitelist.matchedDevice) {
            requiredPermissions = new String[] {
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO
            };
            cameraAudioPermissions = new String[] { android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO };
        } else {
            requiredPermissions = new String[] { android.Manifest.permission.RECORD_AUDIO };
            cameraAudioPermissions = new String[] { android.Manifest.permission.RECORD_AUDIO };
        }
    }

    public final void checkAllPermissions(final Context context) {
        // API 30 and up: broad storage access comes from the all-files-access grant, not from
        // runtime permissions. If it is already held, disks and cameras refresh at once; otherwise
        // the settings screen is opened and the refresh waits for the callback.
        if (Build.VERSION.SDK_INT >= 30) {
            LogUtil.logInfo(TAG, "isExternalStorageManager " + Environment.isExternalStorageManager());
            if (Environment.isExternalStorageManager()) {
                refreshUDisks();
                checkCameraPermissions(context);
            } else {
                if (requestPermissionsEnabled) {
                    try {
                        Permission permission = new Permission();
                        permission.permissionResultCallback = null;
                        permission.activity = null;
                        // The activity is filled in only when the caller passed an Activity;
                        // otherwise it stays null.
                        if (context instanceof Activity) {
                            Activity activity = (Activity)context;
                            permission.activity = activity;
                        }
                        permission.requestCode = 1001;
                        permission.permissions = new String[] { "android.permission.MANAGE_EXTERNAL_STORAGE" };
                        permission.permissionResultCallback = new PermissionResultCallback() {
                            @Override
                            public void onAllGranted() {
                                refreshUDisks();
                                checkCameraPermissions(context);
                            }
                        };
                        // Returns without waiting for the user, so the USB listing below runs
                        // before any refresh that the grant triggers.
                        permission.goToAllFileAccessSettings();
                    } catch (Exception e) {
                        LogUtil.logInfo(TAG, "checkAllPermissions but request permisson error " + e.toString());
                    }
                } else {
                    // With prompts disabled, the all-files grant is skipped and
                    // requestRequiredPermissions refreshes only what the runtime permissions
                    // already allow.
                    requestRequiredPermissions(context);
                }
            }
        } else {
            requestRequiredPermissions(context);
        }
        // 初始化 usb 设备列表
        usbDevices.clear();
        // Both managers are fetched lazily from the field this.context, not from the parameter. If
        // the field is null they stay null and the USB list stays empty.
        if (usbManager == null && this.context != null) {
            usbManager = (UsbManager)this.context.getApplicationContext().getSystemService(Context.USB_SERVICE);
        }
        if (inputManager == null && this.context != null) {
            inputManager = (InputManager)this.context.getApplicationContext().getSystemService(Context.INPUT_SERVICE);
        }
        if (usbManager != null) {
            HashMap<String, UsbDevice> map = usbManager.getDeviceList();
            for (UsbDevice device : map.values()) {
                if (device != null) {
                    // isAllowedUsbDevice applies the policy, the black and white lists and the
                    // interface filters. With no devicePolicy, nothing is added.
                    if (isAllowedUsbDevice(device)) {
                        usbDevices.add(createUsbDeviceItem(device));
                    }
                }
            }
        }

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // Uses this.context, so the field must be set before this call. disconnectAll unregisters
        // this receiver, which pairs each call here with one teardown.
        this.context.getApplicationContext().registerReceiver(usbPermissionReceiver, filter);

        // Only while started: gathers disks, then cameras, then USB devices into pendingDevices,
        // in that order, and either connects or reports each one.
        if (started) {
            if (pendingDevices == null) {
                pendingDevices = new ArrayList<>();
            }
            pendingDevices.clear();
            if (uDisks != null) {
                pendingDevices.addAll(uDisks);
            }
            pendingDevices.addAll(cameras);
            pendingDevices.addAll(usbDevices);
            LogUtil.logInfo(TAG, "total size of connect devices: " + pendingDevices.size());
            for (BaseDeviceItem item : (ArrayList<BaseDeviceItem>) pendingDevices) {
                LogUtil.logInfo(TAG, " **** need connect device: " + item.name);
                // Connects only when the stored preference is true, the device has no
                // vendor-specific interface, and started is still set. Every other device just
                // reports its current status.
                if (isAutoConnect(item) && !item.hasVendorSpecificInterface() && started) {
                    LogUtil.logInfo(TAG, "auto connect device name: " + item.name);
                    item.refresh();
                } else {
                    item.notifyStatusChange();
                    LogUtil.logInfo(TAG, "skip auto connect device name: " + item.name);
                }
            }

            LogUtil.logInfo(TAG, "total size of connect printer devices: " + printers.size());
            // Each printer gets a cleared policy, the shared listener, the engine and the desktop
            // id before refresh, because these are not set anywhere else in this class.
            for (PrinterDevice printer : (ArrayList<PrinterDevice>) printers) {
                LogUtil.logInfo(TAG, " **** start printer: " + printer.name + ", policy: null");
                printer.policyStatus = null;
                printer.printerListener = printerListener;
                printer.cpdDji = cpdDji;
                printer.desktopId = desktopId;
                printer.refresh();
            }
        }
    }

    /**
     * If cameraAudioPermissions is already granted, cameras refresh at once. On a non-matched
     * device that set holds only RECORD_AUDIO, so the refresh also happens without camera access.
     */
    public final void checkCameraPermissions(Context context) {
        if (PermissionsManager.hasPermissions(cameraAudioPermissions)) {
            refreshCameras();
        } else {
            if (requestPermissionsEnabled) {
                try {
                    Permission permission = new Permission();
                    permission.permissionResultCallback = null;
                    permission.activity = null;
                    permission.requestCode = 1000;
                    // A plain cast. If the context is not an Activity, the ClassCastException is
                    // caught below, only logged, and no request is made.
                    permission.activity = (Activity)context;
                    permission.permissionResultCallback = new PermissionResultCallback() {
                        @Override
                        public void onAllGranted() {
                            LogUtil.logInfo(TAG, "Permissons has granted");
                            // 判断相机权限是否通过
                            if (PermissionsManager.hasPermissions(android.Manifest.permission.CAMERA)) {
                                refreshCameras();
                            }
                        }
                    };
                    permission.permissions = cameraAudioPermissions;
                    permission.request();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, "request permisson error " + e.toString());
                }
            } else {
                // 判断U盘设备是否开启
                if (PermissionsManager.hasPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    refreshUDisks();
                } else {
                    LogUtil.logInfo(TAG, "has no udisk permission");
                }
                // 判断相机权限是否通过
                if (PermissionsManager.hasPermissions(android.Manifest.permission.CAMERA)) {
                    refreshCameras();
                } else {
                    LogUtil.logInfo(TAG, "has no camera permission");
                }
            }
        }
    }

    public final void requestRequiredPermissions(Context context) {
        // Same pattern as checkCameraPermissions but for requiredPermissions. The grant callback
        // refreshes both disks and cameras.
        if (PermissionsManager.hasPermissions(requiredPermissions)) {
            refreshUDisks();
            refreshCameras();
        } else {
            if (requestPermissionsEnabled) {
                try {
                    Permission permission = new Permission();
                    permission.permissionResultCallback = null;
                    permission.activity = null;
                    permission.requestCode = 1000;
                    permission.activity = (Activity)context;
                    permission.permissionResultCallback = new PermissionResultCallback() {
                        @Override
                        public void onAllGranted() {
                            LogUtil.logInfo(TAG, "Permissons has granted");
                            refreshUDisks();
                            refreshCameras();
                        }
                    };
                    permission.permissions = requiredPermissions;
                    permission.request();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, "request Permissons error " + e.toString());
                }
            } else {
                // 判断U盘设备是否开启
                if (PermissionsManager.hasPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    refreshUDisks();
                } else {
                    LogUtil.logInfo(TAG, "has no udisk permission");
                }
                // 判断相机权限是否通过
                if (PermissionsManager.hasPermissions(android.Manifest.permission.CAMERA)) {
                    refreshCameras();
                } else {
                    LogUtil.logInfo(TAG, "has no camera permission");
                }
            }
        }
    }

    /**
     * Raw list of CameraItem, with a front-facing camera kept at index 0. connectCameras only
     * appends, so callers clear it first.
     */
    public final ArrayList cameras = new ArrayList();

    /**
     * Tries Camera2 first. On CameraAccessException it switches to the legacy Camera API, caching
     * each camera's capabilities in SharedPreferences. Any other exception is logged and ends the
     * scan.
     */
    public final void connectCameras(boolean autoStart) {
        // 先尝试使用camera2接口拿摄像头
        ArrayList cameraList = cameras;
        LogUtil.logInfo(TAG, "connectCameraByApi2  ");
        try {
            if (context == null || context.getApplicationContext() == null) {
                LogUtil.logError(TAG, "connectCameraByApi2 error, context is null.");
                return;
            }
            CameraManager cameraManager =
                (CameraManager)context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIdList = cameraManager.getCameraIdList();
            LogUtil.logInfo(TAG, "cameraList size  " + cameraIdList.length);
            // Keeps at most one front and one back camera; cameras with any other lens facing are
            // all kept. For example, ids "0" back, "1" front, "2" back give items for "0" and "1",
            // and "2" is skipped.
            boolean hasBackCamera = false;
            boolean hasFrontCamera = false;
            for (String cameraId : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer mLensFacing_Back = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                // Unboxes the Integer that CameraCharacteristics returned for LENS_FACING.
                int lensFacing = mLensFacing_Back;
                LogUtil.logInfo(TAG, "scan camera " + cameraId + ", lens facing: " + lensFacing);
                // 有且只有一个前置和一个后置
                // 使用lensFacing接口
                if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                    if (hasFrontCamera) {
                        continue;
                    }
                    hasFrontCamera = true;
                } else if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    if (hasBackCamera) {
                        continue;
                    }
                    hasBackCamera = true;
                }

                CameraItem item = new CameraItem();
                item.cameraId = cameraId;
                item.name = cameraId;
                item.desktopId = desktopId;
                item.cpdDji = cpdDji;
                item.context = context.getApplicationContext();
                item.apiVersion = 2;
                item.cameraListener = cameraListener;
                item.setStreamMode(cameraRotation);
                if (devicePolicy != null) {
                    item.policyStatus = null;
                }
                // refreshCameraInfo fills item.camera, which the facing test below needs.
                item.refreshCameraInfo();
                IAspCamera aspCamera = item.camera;
                if (aspCamera != null && aspCamera.isFrontFacing()) {
                    // Front-facing cameras go to the head of the list, so a later front camera
                    // pushes an earlier one down to index 1.
                    cameraList.add(0, item);
                } else {
                    cameraList.add(item);
                }
                // autoStart true starts the engine connection now; false only registers the item.
                if (autoStart) {
                    item.refresh();
                }
                LogUtil.logInfo(TAG, "connectCameras camera start  " + cameraId);
            }
        } catch (CameraAccessException e1) {
            LogUtil.logError(TAG, "connectCameraByApi2" + e1.toString());
            LogUtil.logInfo(TAG, "connectCameraByApi1  ");
            // Legacy path: cameras are addressed by index 0 to cameraNum-1, and each index becomes
            // the cameraId.
            int cameraNum = Camera.getNumberOfCameras();
            LogUtil.logInfo(TAG, "connectCameras get Cameras num " + cameraNum);

            if (context == null || context.getApplicationContext() == null) {
                LogUtil.logError(TAG, "connectCameraByApi1 error, context is null.");
                return;
            }
            SharedPreferences sp = null;
            // Capabilities are cached per index under "camera<i>" in "asp_cpd". A camera is opened
            // only when its entry is empty, and every later scan reuses the stored string.
            sp = context.getApplicationContext().getSharedPreferences("asp_cpd", Context.MODE_PRIVATE);

            for (int i = 0; i < cameraNum; i++) {
                String key = "camera" + String.valueOf(i);
                String value = "";
                // 从sp中获取摄像能力信息
                if (sp != null) {
                    value = sp.getString(key, "");
                    LogUtil.logInfo(TAG, "connectCameraByApi1 getCameraParam for sp: " + value);
                }
                if (TextUtils.isEmpty(value)) {
                    // 自己拿能力信息
                    Camera camera = null;
                    try {
                        // If open fails, camera stays null, value stays empty, and an item is
                        // still built, with no cached capabilities.
                        camera = Camera.open(i);
                    } catch (Exception e2) {
                        LogUtil.logError(TAG, "connectCameraByApi1 " + e2.toString());
                        LogUtil.logError(TAG, "connectCameras ing but open camera error cameraId:  " + i);
                    }
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        final ArrayList<CameraParamDji> paramsList = new ArrayList<>();
                        List<Integer> supportList = parameters.getSupportedPreviewFormats();
                        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                        if (supportedPreviewSizes != null && supportedPreviewSizes.size() > 0) {
                            // Sorts ascending by height, so 1280x720 comes before 1920x1080.
                            // Heights are small positive ints, so the subtraction cannot overflow.
                            Collections.sort(supportedPreviewSizes, new Comparator() {
                                @Override
                                public final int compare(Object obj, Object obj2) {
                                    return ((Camera.Size)obj).height - ((Camera.Size)obj2).height;
                                }
                            });
                            for (Camera.Size size : supportedPreviewSizes) {
                                // hmos 过滤掉720p
                                if (AspEngineUtils.isHarmonyOs() && ((size.width == 720 && size.height == 720) ||
                                    (size.width == 960 && size.height == 720) ||
                                    (size.width == 1600 && size.height == 720))) {
                                    continue;
                                }
                                // One entry per (size, format) pair: 3 sizes and 2 supported
                                // formats give 6 entries. Format codes without a case are recorded
                                // as CAM_PIX_FMT_UNKNOW instead of being dropped.
                                for (Integer pixelFormat : supportList) {
                                    CameraParamDji cameraParam = new CameraParamDji();
                                    cameraParam.width = size.width;
                                    cameraParam.height = size.height;
                                    switch (pixelFormat) {
                                        case 256:
                                            cameraParam.pixelFormat = PixelFormatDji.CAM_PIX_FMT_MJPEG.value;
                                            break;
                                        case 842094169:
                                            cameraParam.pixelFormat = PixelFormatDji.CAM_PIX_FMT_YUV420P.value;
                                            break;
                                        default:
                                            cameraParam.pixelFormat = PixelFormatDji.CAM_PIX_FMT_UNKNOW.value;
                                            break;
                                    }
                                    paramsList.add(cameraParam);
                                }
                            }
                        }
                        LogUtil.logDebug(TAG, "getCameraParam List size " + paramsList.size());
                        // Serialized as a JSON array of {width, height, pixelFormat, reserved: 0}.
                        // This is the string stored in the cache and parsed back below.
                        JSONArray array = new JSONArray();
                        try {
                            for (CameraParamDji param : paramsList) {
                                if (param != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("width", param.width);
                                    jsonObject.put("height", param.height);
                                    jsonObject.put("pixelFormat", param.pixelFormat);
                                    jsonObject.put("reserved", 0);
                                    array.put(jsonObject);
                                }
                            }
                        } catch (JSONException e2) {
                            LogUtil.logError(TAG, "converCameraParamsToString error");
                        }
                        // If a JSONException stops the loop, the entries put before the failure
                        // are what gets cached.
                        value = array.toString();
                        LogUtil.logInfo(TAG, "connectCameraByApi1 getCameraParam for camera: " + value);
                        // Released once the parameters are read, so the camera is free again
                        // before CameraItem uses it.
                        camera.release();

                        // 存入sp
                        if (sp != null) {
                            try {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(key, value);
                                // apply writes in the background, so the cache may not be on disk
                                // if the process dies straight after.
                                editor.apply();
                            } catch (Exception e2) {
                                LogUtil.logError(TAG, "connectCameraByApi1 setCameraParam error ");
                            }
                        }
                    }
                }

                CameraItem item = new CameraItem();
                item.cameraId = String.valueOf(i);
                item.desktopId = desktopId;
                item.cpdDji = cpdDji;
                item.context = context.getApplicationContext();
                item.cameraListener = cameraListener;
                item.setStreamMode(cameraRotation);
                if (devicePolicy != null) {
                    item.policyStatus = null;
                }
                if (!TextUtils.isEmpty(value)) {
                    final ArrayList paramsList = new ArrayList();
                    try {
                        // Parses the cached or freshly built JSON with the same three keys that
                        // were written; "reserved" is not read back.
                        JSONArray array = new JSONArray(value);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject = array.getJSONObject(j);
                            if (jsonObject != null) {
                                CameraParamDji params = new CameraParamDji();
                                params.width = jsonObject.getInt("width");
                                params.height = jsonObject.getInt("height");
                                params.pixelFormat = jsonObject.getInt("pixelFormat");
                                paramsList.add(params);
                            }
                        }
                    } catch (JSONException e2) {
                        LogUtil.logError(TAG, "getCameraParam parse JSON error");
                    }
                } else {
                    final ArrayList paramsList = new ArrayList();
                }
                // As in the Camera2 path, the item's camera decides front placement and whether
                // refresh is called.
                item.refreshCameraInfo();
                IAspCamera aspCamera = item.camera;
                if (aspCamera != null && aspCamera.isFrontFacing()) {
                    cameraList.add(0, item);
                } else {
                    cameraList.add(item);
                }
                if (autoStart) {
                    item.refresh();
                }
                LogUtil.logInfo(TAG, "connectCameras camera start  " + i);
            }
        } catch (Exception e1) {
            LogUtil.logError(TAG, "connectCameraByApi2 fail: " + e1.toString());
        }
    }

    // ==== Udisk ====
    public ArrayList uDisks;
    /**
     * Synchronized on this instance, which checkUDisks also locks, so a scan and a poll never
     * change uDisks at the same time. Compares the volume listing with uDisks by name and path.
     */
    public final void connectUDisks(boolean autoStart) {
        synchronized (this) {
            //白名单限制udisk接入
            if (!Whitelist.matchedExternalStorage) {
                LogUtil.logInfo(TAG, "connectUDisks but device is not in whitelist ");
                return;
            }
            //获取udisk列表
            ArrayList udiskInfoList = listUDisks();
            LogUtil.logInfo(TAG, "connectUDisk get udisk list size " + udiskInfoList.size());
            List<UDiskItem> disconnectUdisk = null;
            List<UDiskItem> connectUdisk;
            // 找到应该去掉的连接
            if (uDisks != null) {
                disconnectUdisk = findRemovedUDisks(udiskInfoList);
                connectUdisk = findNewUDisks(udiskInfoList);
            } else {
                uDisks = new ArrayList();
                connectUdisk = findNewUDisks(udiskInfoList);
            }
            if (disconnectUdisk != null) {
                LogUtil.logInfo(TAG, "connectUDisk need disconnectUdisk size " + disconnectUdisk.size());
                for (UDiskItem item : disconnectUdisk) {
                    // Only removed disks that are CONNECTED and policy-enabled get disconnect
                    // called. Every removed disk leaves the list, whatever its state.
                    if (item.status == ConnectStatus.CONNECTED && item.isPolicyEnabled()) {
                        item.disconnect();
                    }
                }
                uDisks.removeAll(disconnectUdisk);
            }
            // 剩下的连接
            LogUtil.logInfo(TAG, "connectUDisk need connectUdisk size " + connectUdisk.size());
            for (UDiskItem item : connectUdisk) {
                if (item != null) {
                    LogUtil.logInfo(TAG, "connectUDisk  name " + item.name + " path " + item.path);
                    // refreshUDisks passes false, so disks are only recorded. The poll passes
                    // true, so new disks whose stored preference is true are refreshed.
                    if (autoStart) {
                        LogUtil.logInfo(
                            TAG, "getAutoConnectByUDiskItem name: " + item.name + " autoConect: " + isAutoConnect(item));
                        if (autoConnect && isAutoConnect(item)) {
                            item.refresh();
                        }
                    }
                }
            }
            // New items are added only after the loop, so findRemovedUDisks on a later pass sees
            // them.
            uDisks.addAll(connectUdisk);
        }
    }

    //找到新增的USB磁盘设备
    public final ArrayList findNewUDisks(ArrayList udiskInfoList) {
        ArrayList connectUdisk = new ArrayList();
        if (!(udiskInfoList.size() == 0)) {
            for (AspDisk udiskItem : (ArrayList<AspDisk>) udiskInfoList) {
                String diskName = udiskItem.name;

                String diskPath = udiskItem.path;
                boolean shouldContinue = false;
                if (uDisks != null && uDisks.size() > 0) {
                    for (UDiskItem usbItem : (ArrayList<UDiskItem>) uDisks) {
                        if (!TextUtils.isEmpty(diskName) && diskName.equals(usbItem.name)) {
                            if (!TextUtils.isEmpty(diskPath) && diskPath.equals(usbItem.path)) {
                                shouldContinue = true;
                                break;
                            }
                        }
                    }
                }
                if (shouldContinue) {
                    continue;
                }
                if (TextUtils.isEmpty(diskName) || TextUtils.isEmpty(diskPath)) {
                    continue;
                }
                LogUtil.logInfo(TAG, "new disk name: " + diskName + " path: " + diskPath
                    + ", is internal: " + udiskItem.internal);
                UDiskItem diskItem = new UDiskItem();
                diskItem.name = diskName;
                diskItem.path = diskPath;
                // A disk gets a null policyStatus when a device policy exists; otherwise the field
                // is not set here.
                if (devicePolicy != null) {
                    diskItem.policyStatus = null;
                }
                diskItem.diskListener = uDiskListener;
                connectUdisk.add(diskItem);
            }
        }
        return connectUdisk;
    }
    /**
     * Inverse of findNewUDisks: a known disk counts as removed unless some listed volume matches
     * both its name and path. An empty listing marks every known disk as removed.
     */
    public final ArrayList findRemovedUDisks(ArrayList udiskInfoList) {
        ArrayList disconnectUdisk = new ArrayList();
        if (!(uDisks == null || uDisks.size() == 0)) {
            for (UDiskItem uDiskItem : (ArrayList<UDiskItem>) uDisks) {
                boolean shouldContinue = false;
                if (udiskInfoList.size() > 0) {
                    for (AspDisk udiskInfo : (ArrayList<AspDisk>) udiskInfoList) {
                        String name = udiskInfo.name;
                        if (!TextUtils.isEmpty(name) && name.equals(uDiskItem.name)) {
                            String path = udiskInfo.path;
                            if (!TextUtils.isEmpty(path) && path.equals(uDiskItem.path)) {
                                shouldContinue = true;
                                break;
                            }
                        }
                    }
                }
                if (shouldContinue) {
                    continue;
                }
                disconnectUdisk.add(uDiskItem);
            }
        }
        return disconnectUdisk;
    }

    /**
     * Keeps the primary volume and every mounted, removable, non-emulated volume, and resolves
     * each one's path through reflection. Volumes that cannot be read are skipped, and the result
     * may be empty.
     */
    public final ArrayList listUDisks() {
        ArrayList aspUDisks = new ArrayList();
        String inPath;
        String outPath;
        if (context != null) {
            StorageManager storageManager =
                (StorageManager)context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            LogUtil.logInfo(TAG, "getStorageVolumes size " + volumes.size());
            for (StorageVolume volume : volumes) {
                LogUtil.logInfo(TAG, "volume isPrimary: " + volume.isPrimary() + " isRemovable: "
                    + volume.isRemovable() + " isEmulated: " + volume.isEmulated() +
                    " state: " + volume.getState());
                if ((volume.isRemovable() && !volume.isEmulated() && volume.getState().equals(Environment.MEDIA_MOUNTED)) ||
                    volume.isPrimary()) {
                    // isInternal is true for a non-removable or emulated volume. An emulated
                    // primary volume is internal; a mounted removable, non-emulated card is not.
                    boolean isExternalFlag = volume.isRemovable();
                    boolean isInternal = !isExternalFlag || volume.isEmulated();
                    // The user-visible description becomes the disk name. That name is also part
                    // of the matching key and of the auto-connect preference key.
                    String name = volume.getDescription(context);
                    String path = "";
                    try {
                        Class<?> clazz = Class.forName(volume.getClass().getName());
                        clazz.getMethods();
                        Method getDirectoryMethod;
                        File file;
                        // From API 30 the directory comes from getDirectory; below that from
                        // getPath, trying a declared method when the public lookup fails.
                        // Reflection errors only print a stack trace and leave path as "".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            getDirectoryMethod = clazz.getMethod("getDirectory");
                            getDirectoryMethod.setAccessible(true);
                            file = (File)getDirectoryMethod.invoke(volume);
                            if (file != null) {
                                path = file.getAbsolutePath();
                            }
                        } else {
                            Method getmPathMethod = null;
                            try {
                                getmPathMethod = clazz.getMethod("getPath");
                            } catch (NoSuchMethodException noSuchMethodException) {
                                getmPathMethod = null;
                            }
                            if (getmPathMethod == null) {
                                try {
                                    // 反射失败则用getDeclaredMethod查找
                                    getmPathMethod = clazz.getDeclaredMethod("getPath");
                                } catch (NoSuchMethodException noSuchMethodException) {
                                }
                            }
                            getmPathMethod.setAccessible(true);
                            path = (String)getmPathMethod.invoke(volume);
                        }
                    } catch (ClassNotFoundException e2) {
                        e2.printStackTrace();
                    } catch (NoSuchMethodException e2) {
                        e2.printStackTrace();
                    } catch (InvocationTargetException e2) {
                        e2.printStackTrace();
                    } catch (IllegalAccessException e2) {
                        e2.printStackTrace();
                    }

                    File diskFile = new File(path);
                    boolean isReadable = false;
                    boolean isWriteable = false;

                    // A volume counts as readable if it is an existing readable directory or
                    // setReadable(true) succeeds. Unreadable volumes are skipped below, while
                    // writability is only logged.
                    if ((diskFile.exists() && diskFile.isDirectory() && diskFile.canRead()) || diskFile.setReadable(true)) {
                        isReadable = true;
                    }
                    File diskFile2 = new File(path);
                    if ((diskFile2.exists() && diskFile2.isDirectory() && diskFile2.canWrite()) || diskFile2.setWritable(true)) {
                        isWriteable = true;
                    }
                    LogUtil.logInfo(TAG, "path: " + path + ", readable: " + isReadable +
                        ", writeable: " + isWriteable);
                    if (!isReadable) {
                        LogUtil.logInfo(TAG, "path: " + path + " is not readable.");
                        continue;
                    }
                    AspDisk disk = new AspDisk();
                    disk.name = name;
                    disk.path = path;
                    disk.internal = isInternal;
                    aspUDisks.add(disk);
                }
            }
        } else if (context != null) {
            outPath = System.getenv("EXTERNAL_STORAGE");
            inPath = System.getenv("SECONDARY_STORAGE");
            LogUtil.logInfo(TAG, "oPath " + outPath);
            LogUtil.logInfo(TAG, "inPath " + inPath);
        }
        return aspUDisks;
    }

    /**
     * Synchronized, like connectUDisks, so it cannot interleave with a scan or a poll. started and
     * the poll state are always reset; devices and receivers are torn down only for a matched
     * device.
     */
    public final synchronized void disconnectAll() {
        started = false;
        uDiskCheckCount = 0;
        uDiskChecking = false;
        if (Whitelist.matchedDevice) {
            if (mainHandler != null) {
                // Drops any queued poll so that checkUDisks does not run again after teardown.
                mainHandler.removeCallbacks(uDiskCheckTask);
            }
            // 关闭udisk连接
            if (uDisks != null && uDisks.size() > 0) {
                for (UDiskItem item : (ArrayList<UDiskItem>) uDisks) {
                    // Disks are only marked DISCONNECTED and dropped from the list; no disconnect
                    // call is made for them.
                    item.status = ConnectStatus.DISCONNECTED;
                }
                uDisks.clear();
            }

            // 关掉摄像头连接
            disconnectCameras(false);

            // 关闭USB设备连接
            LogUtil.logInfo(TAG, "disconnectUsbDevices start ");
            if (usbDevices != null && usbDevices.size() > 0) {
                for (UsbDeviceIem item : (ArrayList<UsbDeviceIem>) usbDevices) {
                    // Only policy-enabled USB devices get disconnect called, but the list is
                    // cleared for all of them.
                    if (item.isPolicyEnabled()) {
                        item.disconnect();
                    }
                }
                usbDevices.clear();
            }
            LogUtil.logInfo(TAG, "disconnectUsbDevices end ");

            // 关闭打印机连接
            LogUtil.logInfo(TAG, "disconnectPrinterDevices start ");
            for (PrinterDevice device : (ArrayList<PrinterDevice>) printers) {
                if (device.isPolicyEnabled()) {
                    device.disconnect();
                }
            }
            printers.clear();
            // 解注册
            unregisterReceivers();
            if (pendingDevices != null) {
                pendingDevices.clear();
            }
        }
        if (context != null) {
            LogUtil.logInfo(TAG, "unregisterReceiver mUsbDeviceBroadcastReceiver.");
            // Pairs with the registration of the permission receiver in checkAllPermissions.
            this.context.getApplicationContext().unregisterReceiver(usbPermissionReceiver);
        }
    }

    /**
     * Stops and closes every camera. With disConnectCamera true, an engine disconnect is also sent
     * for each policy-enabled camera that has a desktop id and a name, and it is marked
     * DISCONNECTED only if the engine returns 0. With false, each camera is just marked. The list
     * is always cleared.
     */
    public final void disconnectCameras(boolean disConnectCamera) {
        for (CameraItem cameraInfo : (ArrayList<CameraItem>) cameras) {
            IAspCamera aspCamera = cameraInfo.camera;
            if (aspCamera != null) {
                try {
                    aspCamera.stop();
                } catch (Throwable e) {
                    // the camera is closed below in any case
                }
                cameraInfo.camera.close();
            }
            if (disConnectCamera) {
                if (cameraInfo.isPolicyEnabled()) {
                    String cameraDesktopId = cameraInfo.desktopId;
                    String name = cameraInfo.name;
                    if (!TextUtils.isEmpty(cameraDesktopId) && !TextUtils.isEmpty(name)) {
                        CpdDji cameraCpdDji = cameraInfo.cpdDji;
                        if (cameraCpdDji != null) {
                            try {
                                if (cameraCpdDji.disconnectCamera(cameraDesktopId, name) == 0) {
                                    cameraInfo.status = ConnectStatus.DISCONNECTED;
                                    cameraInfo.notifyStatusChange();
                                }
                            } catch (Exception e) {
                                LogUtil.logError("CameraItem", " disconnectCamera  exception ");
                            }
                        }
                    } else {
                        LogUtil.logError("CameraItem",
                            "disConnectIml param error desktopId=" + cameraDesktopId + " name=" + name);
                    }
                }
            } else {
                cameraInfo.status = ConnectStatus.DISCONNECTED;
            }
        }
        cameras.clear();
    }

    /**
     * 获取是否具有同步功能
     */
    public final boolean isAutoConnect(BaseDeviceItem item) {
        boolean isAutoConnect = false;
        String value = "true";
        if (context != null) {
            String name = "asp_udisk" + item.name;
            if (TextUtils.isEmpty(name)) {
                value = "true";
            } else {
                SharedPreferences sp = context.getSharedPreferences("aspengine", Context.MODE_PRIVATE);
                if (sp != null) {
                    value = sp.getString(name, "true");
                }
            }
            if (Boolean.parseBoolean(value)) {
                isAutoConnect = true;
            }
        }
        return isAutoConnect;
    }

    //udisk 事件回调
    public final UDiskItem.IUDiskListener uDiskListener = new UDiskItem.IUDiskListener() {
        @Override
        public void onUDiskUpdate(UDiskItem.UDiskEvent event, UDiskItem item) {
            LogUtil.logInfo(TAG, "onUDiskUpdate " + event);
            switch (event) {
                case EVENT_PLUG_IN:
                    uDiskChecking = true;
                    uDiskCheckCount = 0;
                    checkUDisks(CpdHelper.this);
                    break;
                case EVENT_PLUG_OUT:
                    uDiskChecking = true;
                    uDiskCheckCount = 0;
                    checkUDisks(CpdHelper.this);
                    break;
            }
        }
    };

    /**
     * Number of poll passes in the current cycle. checkUDisks stops at 60, about one minute at one
     * pass per second.
     */
    public int uDiskCheckCount = 0;
    /**
     * Each pass lists volumes. If the count differs from uDisks, or any name or path has changed,
     * polling stops and connectUDisks(true) applies the change; otherwise the pass is queued again
     * after 1000 ms. For example, a stick that mounts 3 s after plug-in is seen on about the
     * fourth pass.
     */
    public static void checkUDisks(CpdHelper helper) {
        synchronized (helper) {
            if (!helper.uDiskChecking || helper.uDiskCheckCount >= 60) {
                return;
            }
            helper.uDiskCheckCount++;
            ArrayList disks = helper.listUDisks();
            LogUtil.logDebug(TAG, "onUDiskUpdate try check UDisk count：" + helper.uDiskCheckCount);
            // A null uDisks is treated as a change, so the first poll always hands over to
            // connectUDisks.
            if (helper.uDisks == null || disks.size() != helper.uDisks.size()) {
                helper.uDiskChecking = false;
                helper.connectUDisks(true);
                return;
            }
            ArrayList newDisks = helper.findNewUDisks(disks);
            ArrayList outDisks = helper.findRemovedUDisks(disks);
            if (newDisks.size() != 0 || outDisks.size() != 0) {
                helper.uDiskChecking = false;
                helper.connectUDisks(true);
            } else {
                helper.mainHandler.postDelayed(helper.uDiskCheckTask, 1000);
            }
        }
    }
    /**
     * True while a poll cycle is active. It is cleared when a change is found and by
     * disconnectAll.
     */
    public boolean uDiskChecking = false;
    public final Runnable uDiskCheckTask = new Runnable() {
        @Override
        public void run() {
            checkUDisks(CpdHelper.this);
        }
    };

    //camera 事件的回调
    public final CameraItem.ICameraListener cameraListener = new CameraItem.ICameraListener() {
        @Override
        public void onStatusChanged(CameraItem item) {
            if (item != null) {
                switch (item.status) {
                    case DISCONNECTED:
                        LogUtil.logInfo(TAG, "onCameraUpdate camera " + item);
                        break;
                }
            }
        }
    };

    public final PrinterDevice.IPrinterListener printerListener = new PrinterDevice.IPrinterListener() {
    };

    /**
     * Records disks without connecting them (autoStart false). It runs only while started, and
     * only on a matched device.
     */
    public final void refreshUDisks() {
        if (!started) {
            return;
        }
        if (Whitelist.matchedDevice) {
            connectUDisks(false);
        } else {
            LogUtil.logInfo(TAG, "Device not in WhiteList, So UDisk unavailable");
        }
    }
    /**
     * Sends an engine disconnect for the existing cameras, then rebuilds the list without starting
     * them. Both branches of the isHarmonyOs test make the same call.
     */
    public final void refreshCameras() {
        if (!started) {
            return;
        }
        if (Whitelist.matchedDevice) {
            disconnectCameras(true);
            cameras.clear();
            if (AspEngineUtils.isHarmonyOs()) {
                connectCameras(false);
            } else {
                connectCameras(false);
            }
        } else{
            LogUtil.logInfo(TAG, "Device not in WhiteList, So Camera unavailable");
        }
    }

    public final ArrayList printers = new ArrayList();
    // ==== USB设备 ====
    public final ArrayList usbDevices = new ArrayList();
    /**
     * Needs helper.usbManager to be set. With permission, the device is opened and its file
     * descriptor is passed to the engine. Without permission, the system is asked, and the grant
     * comes back through usbPermissionReceiver, which calls this method again.
     */
    public static void connectUsbDevice(CpdHelper helper, UsbDeviceIem item, UsbDevice usbDevice) {
        boolean hasPermission = false;
        if (item == null || usbDevice == null) {
            LogUtil.logInfo(TAG, "connectUsbDevice but the device is invaild ");
            return;
        }
        hasPermission = helper.usbManager.hasPermission(usbDevice);
        if (hasPermission) {
            UsbDeviceConnection usbDeviceConnection = helper.usbManager.openDevice(usbDevice);
            if (usbDeviceConnection == null) {
                LogUtil.logError(TAG, "connectUsbDevice: " + item.name + " fail, can not open device.");
                return;
            }
            int devFd = usbDeviceConnection.getFileDescriptor();
            LogUtil.logInfo(TAG, "openDevice fd: " + devFd);
            // pid2 holds the open connection's file descriptor, which the engine receives as
            // devFd.
            item.pid2 = devFd;
            if (TextUtils.isEmpty(item.desktopId) || TextUtils.isEmpty(item.name)) {
                LogUtil.logError(
                    "UsbDeviceIem", "connectIml param error mDesktopId=" + item.desktopId + " mName=" + item.name);
                return;
            }
            if (item.cpdDji != null) {
                AspUsbDeviceInfo info = new AspUsbDeviceInfo();
                info.name = item.name;
                // Ids are narrowed to short, so values above 0x7FFF become negative: 0x9ABC
                // (39612) is sent as -25924.
                info.pid = (short)item.pid;
                info.vid = (short)item.vid;
                info.devFd = item.pid2;
                int ret = item.cpdDji.connectUsbDevice(item.desktopId, info);
                // Only a return of 0 counts as connected. Either way listeners are told the new
                // status.
                ConnectStatus status = ret == 0 ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED;
                item.status = status;
                item.notifyStatusChange();
            }
        } else {
            LogUtil.logInfo(TAG, "connectUsbDevice but no permission, will  requestPermission");
            PendingIntent permissionIntent = null;
            // On API 31 and later a PendingIntent must declare its mutability; it is mutable so
            // the system can add the device and the granted flag, and names this package, as a
            // mutable PendingIntent must. Request code 0 and the fixed action mean every request
            // reuses the same broadcast, which reaches usbPermissionReceiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissionIntent =
                    PendingIntent.getBroadcast(helper.context.getApplicationContext(), 0,
                        new Intent(ACTION_USB_PERMISSION).setPackage(helper.context.getPackageName()),
                        PendingIntent.FLAG_MUTABLE);
            } else {
                permissionIntent = PendingIntent.getBroadcast(
                    helper.context.getApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), 0);
            }
            // The dialog result arrives asynchronously. A denial is not acted on by
            // usbPermissionReceiver.
            helper.usbManager.requestPermission(usbDevice, permissionIntent);
        }
    }

    /**
     * Builds an item bound to this instance's desktop id, engine and listener. Without a product
     * name, the name is "USB-" + product + "-" + vendor in uppercase hex; for example product
     * 0x3C4D and vendor 0x1A2B give "USB-3C4D-1A2B". This is the reverse order from the list key.
     */
    public final UsbDeviceIem createUsbDeviceItem(UsbDevice usbDevice) {
        UsbDeviceIem item = new UsbDeviceIem();
        item.desktopId = desktopId;
        item.cpdDji = cpdDji;
        item.context = context.getApplicationContext();
        item.name = TextUtils.isEmpty(usbDevice.getProductName())
            ? "USB-" + String.format("%04X", usbDevice.getProductId()) + "-"
                + String.format("%04X", usbDevice.getVendorId())
            : usbDevice.getProductName();
        item.pid = usbDevice.getProductId();
        item.vid = usbDevice.getVendorId();
        item.usbDevice = usbDevice;
        item.usbDeviceListener = usbDeviceListener;
        LogUtil.logInfo(TAG, " checkUsbDevice getDeviceName " + usbDevice.getProductName() + " getProductId "
            + usbDevice.getProductId() + " getVendorId " + usbDevice.getVendorId() + " getUsbRedirectPolicy null");
        if (devicePolicy != null) {
            item.policyStatus = PolicyStatus.ENABLE;
        }
        return item;
    }

    public final UsbDeviceBroadcastReceiver usbPermissionReceiver = new UsbDeviceBroadcastReceiver();
    /**
     * The PendingIntent in connectUsbDevice and the filter in checkAllPermissions both use this
     * action, so changing it on one side alone stops grants from arriving.
     */
    private static final String ACTION_USB_PERMISSION = "ACTION_USB_PERMISSION";
    public class UsbDeviceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logInfo(TAG, "onReceive " + intent.getAction());
            String action = intent.getAction();
            // The lock is the receiver object, not the CpdHelper, so this does not exclude
            // connectUDisks or disconnectAll.
            if (!TextUtils.isEmpty(action) && ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    LogUtil.logInfo(TAG, "onReceive getBooleanExtra "+intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
                    // On a grant, the first known item with the same product and vendor ids is
                    // picked. If none matches, a null item makes connectUsbDevice return at once.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        UsbDeviceIem deviceIem = null;
                        if (usbDevices != null && usbDevices.size() != 0) {
                            for (UsbDeviceIem usbDeviceIem : (ArrayList<UsbDeviceIem>) usbDevices) {
                                if (usbDeviceIem.pid == usbDevice.getProductId() && usbDeviceIem.vid == usbDevice.getVendorId()) {
                                    deviceIem = usbDeviceIem;
                                    break;
                                }
                            }
                        }
                        connectUsbDevice(CpdHelper.this, deviceIem, usbDevice);

                    }
                }
            }
        }
    }

    /**
     * Checks in order: a null policy rejects; a blacklist hit rejects; a whitelist hit accepts; a
     * match with an input device rejects; any interface of a listed class rejects; otherwise the
     * device is accepted.
     */
    public final boolean isAllowedUsbDevice(UsbDevice usbDevice) {
        if (devicePolicy == null) {
            LogUtil.logInfo(TAG, "the usb device policy is null.");
            return false;
        }
        PolicyStatus status = PolicyStatus.DISABLE;
        // The blacklist is consulted only while context is set; the whitelist check below does not
        // depend on it.
        if (context != null) {
            String key = String.format("%04x", usbDevice.getVendorId()) + ":" + String.format("%04x", usbDevice.getProductId());
            if (blackList != null && blackList.contains(key)) {
                LogUtil.logInfo(TAG, "the device is in black list: " + key + ", black list: " + blackList);
                LogUtil.logInfo(TAG, "the usb device in black list.");
                return false;
            }
            LogUtil.logInfo(TAG, "the device is not in black list: " + key + ", black list: " + blackList);
        }
        String pidVid = String.format("%04x", usbDevice.getVendorId()) + ":" + String.format("%04x", usbDevice.getProductId());
        LogUtil.logInfo(TAG, "check the device vid:pid " + pidVid);
        boolean inWhiteList = false;
        if (whiteList != null && whiteList.contains(pidVid)) {
            inWhiteList = true;
            LogUtil.logInfo(TAG, "the device is in white list: " + pidVid + ", white list: " + whiteList);
        } else {
            LogUtil.logInfo(TAG, "the device is not in white list: " + pidVid + ", white list: " + whiteList);
        }
        if (inWhiteList) {
            LogUtil.logInfo(TAG, "the usb device is white device");
            return true;
        }
        if (inputManager == null) {
            LogUtil.logInfo(TAG, "input manager is null, so can not check the device is input device");
        } else {
            // A USB device counts as an input device when some input device has the same product
            // and vendor ids.
            int[] inputDeviceIds = inputManager.getInputDeviceIds();
            for (int i = 0; i < inputDeviceIds.length; i++) {
                InputDevice inputDevice = inputManager.getInputDevice(inputDeviceIds[i]);
                if (inputDevice != null && inputDevice.getProductId() == usbDevice.getProductId() &&
                    inputDevice.getVendorId() == usbDevice.getVendorId()) {
                    LogUtil.logInfo(TAG, "the usb device is input device");
                    return false;
                }
            }
        }

        final int interfaceCount = usbDevice.getInterfaceCount();
        for (int i = 0; i < interfaceCount; i++) {
            final UsbInterface anInterface = usbDevice.getInterface(i);
            LogUtil.logInfo(TAG, "isRequiredClassType getDeviceName()："
                + usbDevice.getProductName() + " getDeviceSubclass: "
                + usbDevice.getDeviceSubclass() + " getDeviceClass: " + usbDevice.getDeviceClass()
                + " getDeviceProtocol: " + usbDevice.getDeviceProtocol() + " getInterfaceClass: "
                + anInterface.getInterfaceClass() + "  i :" + i);
            // Interface classes that rule the device out. Video and mass-storage devices are
            // instead taken by the camera and disk branches of usbDeviceReceiver.
            if (anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO
                || anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HUB
                || anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA
                || anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE
                || anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_STILL_IMAGE
                || anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO
                || anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID
                || anInterface.getInterfaceClass() == 17
                || anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_WIRELESS_CONTROLLER) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one interface has the video class; a null device gives false.
     */
    public static boolean hasCameraInterface(CpdHelper helper, UsbDevice usbDevice) {
        if(usbDevice != null) {
            final int count = usbDevice.getInterfaceCount();
            for (int i = 0; i < count; i++) {
                final UsbInterface iface = usbDevice.getInterface(i);
                if (iface != null && iface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as one interface has the mass-storage class; a null device gives false.
     */
    public static boolean hasUDiskInterface(CpdHelper helper, UsbDevice usbDevice) {
        if(usbDevice != null) {
            final int count = usbDevice.getInterfaceCount();
            for (int i = 0; i < count; i++) {
                final UsbInterface iface = usbDevice.getInterface(i);
                if (iface != null && iface.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends each attach or detach down one of three paths: camera (video interface), disk
     * (mass-storage interface), or a generic USB item.
     */
    public final BroadcastReceiver usbDeviceReceiver = new BroadcastReceiver() {
        //接受广播
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logInfo(TAG, "mUsbDeviceReceiver " + intent.getAction());
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // The whole camera set gets an engine disconnect and is rebuilt, because the list
                // is not keyed by USB device.
                if (hasCameraInterface(CpdHelper.this, usbDevice)) {
                    LogUtil.logDebug(TAG, "camera " + intent.getAction());
                    // 优先断开摄像头
                    disconnectCameras(true);
                    // The cameras still there (the built-in ones) are connected again, as after an attach.
                    connectCameras(true);
                } else if (hasUDiskInterface(CpdHelper.this, usbDevice)) {
                    LogUtil.logDebug(TAG, "udisk " + intent.getAction());
                    // Starts a fresh poll, since the volume may still be listed until unmount
                    // finishes.
                    uDiskChecking = true;
                    uDiskCheckCount = 0;
                    checkUDisks(CpdHelper.this);
                } else {
                    LogUtil.logInfo(TAG, "disconnectUsbDevice start: " + usbDevice);
                    if (usbDevices != null && usbDevices.size() > 0) {
                        for (UsbDeviceIem item : (ArrayList<UsbDeviceIem>) usbDevices) {
                            // The name is rebuilt exactly as createUsbDeviceItem builds it,
                            // because items are matched by name here.
                            String name = usbDevice.getProductName();
                            if (TextUtils.isEmpty(name)) {
                                name = "USB-" + String.format("%04X", usbDevice.getProductId()) + "-"
                                    + String.format("%04X", usbDevice.getVendorId());
                            }
                            if (item.name.equals(name)) {
                                if (item.isPolicyEnabled()) {
                                    item.disconnect();
                                }
                                usbDevices.remove(item);
                                // The break is required: continuing the for-each after remove
                                // would throw ConcurrentModificationException.
                                break;
                            }
                        }
                    }
                    LogUtil.logInfo(TAG, "disconnectUsbDevice end: " + usbDevice);
                }
            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                if (hasCameraInterface(CpdHelper.this, usbDevice)) {
                    LogUtil.logDebug(TAG, "camera " + intent.getAction());
                    // 优先断开摄像头
                    disconnectCameras(true);
                    // 再连接摄像头
                    cameras.clear();
                    if (AspEngineUtils.isHarmonyOs()) {
                        connectCameras(true);
                    } else {
                        connectCameras(true);
                    }
                } else if (hasUDiskInterface(CpdHelper.this, usbDevice)) {
                    LogUtil.logDebug(TAG, "udisk " + intent.getAction());
                    uDiskChecking = true;
                    uDiskCheckCount = 0;
                    checkUDisks(CpdHelper.this);
                } else {
                    LogUtil.logInfo(TAG, "connectUsbDevice start: " + usbDevice);
                    // Generic devices go through the same filter and auto-connect conditions as in
                    // checkAllPermissions, but a skipped device here gets no status notification.
                    if (usbDevice != null && isAllowedUsbDevice(usbDevice)) {
                        UsbDeviceIem item = createUsbDeviceItem(usbDevice);
                        usbDevices.add(item);
                        if (isAutoConnect(item) && !item.hasVendorSpecificInterface() && started) {
                            LogUtil.logInfo(TAG, "auto connect device name: " + item.name);
                            item.refresh();
                        } else {
                            LogUtil.logInfo(TAG, "skip auto connect device name: " + item.name);
                        }
                    }
                    LogUtil.logInfo(TAG, "connectUsbDevice end: " + usbDevice);
                }
            }
        }
    };
    /**
     * Attach and detach callbacks do nothing; a status change is only logged.
     */
    public final UsbDeviceIem.IUsbDeviceListener usbDeviceListener = new UsbDeviceIem.IUsbDeviceListener() {
        @Override
        public void onDeviceAttached(UsbDeviceIem item) {
        }

        @Override
        public void onDeviceDetached(UsbDeviceIem item) {
        }

        @Override
        public void onStatusChanged(UsbDeviceIem item) {
            if (item != null) {
                LogUtil.logInfo(TAG, "上报外设状态: " + item.name + " status: " + item.status);
            }
        }
    };
    public final UsbDiskDeviceReceiver mediaReceiver = new UsbDiskDeviceReceiver();

    /**
     * Registers usbDeviceReceiver for attach and detach, and mediaReceiver for mount events. The
     * media actions carry a file: data URI, so the filter needs the "file" scheme or no media
     * intent would match.
     */
    public final void registerReceivers() {
        if (context != null) {
            IntentFilter usbDeviceFilter = new IntentFilter();
            usbDeviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            usbDeviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.getApplicationContext().registerReceiver(usbDeviceReceiver, usbDeviceFilter);

            IntentFilter mediaFilter = new IntentFilter();
            mediaFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            mediaFilter.addDataScheme("file");
            context.getApplicationContext().registerReceiver(mediaReceiver, mediaFilter);
        }
    }

    /**
     * Both unregistrations share one try, so if the first throws, the second is skipped and the
     * error is only logged.
     */
    public final void unregisterReceivers() {
        if (context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(usbDeviceReceiver);
                context.getApplicationContext().unregisterReceiver(mediaReceiver);
            } catch (Exception e) {
                LogUtil.logError(TAG, "unRegisterReceiver error ：" + e.toString());
            }
        }
    }

    /**
     * Rebuilt on each checkAllPermissions call while started, and cleared by disconnectAll.
     */
    public ArrayList pendingDevices = null;
    /**
     * Only sets Whitelist.matchedExternalStorage, which connectUDisks checks before touching any
     * disk.
     */
    public final void setExternalStorageEnabled(boolean enabled) {
        boolean matchedDevice = Whitelist.matchedDevice;
        LogUtil.logInfo("CPDWhitelist", "setAllExternalStorageEnabled " + enabled);
        Whitelist.matchedExternalStorage = enabled;
    }

    @Override
    public final void stop() {
        LogUtil.logDebug(TAG, "CpdHelper stop");
        // Called on the main thread, teardown moves to a new thread; called elsewhere, it runs
        // inline. Either way context is cleared only after disconnectAll, which still needs it,
        // and setEnginePointer on cpdDji runs last.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    disconnectAll();
                    context = null;
                    if (cpdDji != null) {
                        cpdDji.setEnginePointer();
                    }
                }
            }).start();
        } else {
            disconnectAll();
            context = null;
            if (cpdDji != null) {
                cpdDji.setEnginePointer();
            }
        }
    }

}
