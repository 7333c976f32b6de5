/*
 * A USB device entry. Opening it is delegated to an IUsbDeviceListener, while closing it goes
 * through cpdDji for the given desktop and device name. Status changes are logged and sent to the
 * same listener.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.text.TextUtils;

import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

/**
 * Usb Device
 */
public class UsbDeviceIem extends BaseDeviceItem {
    public IUsbDeviceListener usbDeviceListener;
    public CpdDji cpdDji;
    public String desktopId;
    public int pid2;

    @Override
    public final void connect() {
        if (this.usbDeviceListener != null) {
            // The item itself is passed to the listener, and connect does not change status. The
            // listener or later code is left to set it.
            usbDeviceListener.onOpenDevice(this);
        }
    }

    public final void disconnect() {
        // Both desktopId and name must be non-empty, because they identify the device to cpdDji.
        if (TextUtils.isEmpty(desktopId) || TextUtils.isEmpty(name)) {
            LogUtil.logError("UsbDeviceIem", "disConnectIml param error desktopId=" + desktopId + " name=" + name);
            return;
        }
        if (this.cpdDji != null) {
            try {
                int ret = cpdDji.disconnectUsbDevice(desktopId, name);
                // Only a return of 0 marks the device DISCONNECTED and notifies the listener. A
                // nonzero return or an exception leaves status as it was, without notification.
                if (ret == 0) {
                    this.status = ConnectStatus.DISCONNECTED;
                    notifyStatusChange();
                }
            } catch (Exception e) {
                LogUtil.logError("UsbDeviceIem", " disconnectUsbDevice  exception ");
                return;
            }
        }
    }

    @Override
    public final void notifyStatusChange() {
        LogUtil.logInfo("UsbDeviceIem", "Usb Device Statuc Change" + desktopId + " mName=" + this.name + " mPid: " + this.pid + " mStatus: " + this.status);
        if (this.usbDeviceListener != null) {
            this.usbDeviceListener.onStatusChange(this.status);
        }
    }

    public interface IUsbDeviceListener {
        void onOpenDevice(BaseDeviceItem usbDeviceItem);

        void onStatusChange(ConnectStatus status);
    }

}
