/*
 * Runs the device-policy setup for a CpdHelper while holding the helper's monitor. If the helper
 * has started, it fetches the device policy and the USB black and white lists for the helper's
 * desktopId through cpdDji, stores them on the helper, and registers the helper's receivers. It
 * then checks permissions against the helper's context. If the helper has not started, the task
 * does nothing.
 */
package com.aliyun.wuying.aspsdk.cpd;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

/**
 * Loads the device policies and registers the receivers once the helper has started.
 */
public final class CpdInitTask implements Runnable {
    public final CpdHelper helper;

    public CpdInitTask(CpdHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        CpdHelper helper = this.helper;

        // Code elsewhere that changes started or the policy fields must lock this same helper, or
        // it could run in the middle of this task.
        synchronized (helper) {
            if (!helper.started) {
                return;
            }

            // Whitelist sets matchedDevice to true on every device, so this branch runs whenever
            // the helper has started.
            if (Whitelist.matchedDevice) {
                if (helper.cpdDji != null) {
                    helper.devicePolicy = helper.cpdDji.getDevicePolicyList(helper.desktopId);

                    LogUtil.logInfo("CpdHelper", "LocalDriverPolicy: " + helper.devicePolicy.localDriverPolicy
                            + " UsbRedirectPolicy: " + helper.devicePolicy.usbRedirectionDevicePolicy
                            + " PrinterRedirectPolicy: " + helper.devicePolicy.printerRedirectionDevicePolicy
                            + " CameraRedirectPolicy: " + helper.devicePolicy.cameraRedirectionDevicePolicy);

                    String deviceBlackList = helper.cpdDji.getUsbDeviceBlackList(helper.desktopId);
                    // A null result keeps the blackList the helper already held, and a returned
                    // list is stored in lower case. The white list below works the same way.
                    if (deviceBlackList != null) {
                        helper.blackList = deviceBlackList.toLowerCase();
                    }
                    LogUtil.logInfo("CpdHelper", "UsbDeviceBlackList: " + helper.blackList);

                    String deviceWhiteList = helper.cpdDji.getUsbDeviceWhiteList(helper.desktopId);
                    if (deviceWhiteList != null) {
                        helper.whiteList = deviceWhiteList.toLowerCase();
                    }
                    LogUtil.logInfo("CpdHelper", "UsbDeviceWhiteList: " + helper.whiteList);
                }


                // A failed registration is only logged, so the permission check below still runs.
                try {
                    helper.registerReceivers();
                } catch (Exception e) {
                    LogUtil.logError("CpdHelper", "register receiver exception: " + e.toString());
                }
            }

            try {
                helper.checkAllPermissions(helper.context);
            } catch (Exception e) {
                LogUtil.logError("CpdHelper", "check permissions exception: " + e.toString());
            }
        }
    }
}
