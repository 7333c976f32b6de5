/*
 * Common state for a device that can be handed over: its name, pid and vid, connection status,
 * policy status, context and optional USB device. Subclasses supply connect and
 * notifyStatusChange. refresh calls notifyStatusChange first and reconnects only while the policy
 * is ENABLE.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import com.aliyun.wuying.aspsdk.aspengine.PolicyStatus;

public abstract class BaseDeviceItem {

    public String name;

    public int pid;

    public int vid;

    /**
     * Starts DISCONNECTED; subclasses set it after a connect attempt.
     */
    public ConnectStatus status = ConnectStatus.DISCONNECTED;

    // 当前状态是否是激活状态
    public PolicyStatus policyStatus = PolicyStatus.DISABLE;

    // Context
    public Context context            = null;
    public UsbDevice usbDevice = null;

    public BaseDeviceItem() {

    }

    public abstract void connect();

    public abstract void notifyStatusChange();

    public boolean isPolicyEnabled() {
        return policyStatus == PolicyStatus.ENABLE;
    }

    /**
     * 通知状态变化，策略启用时重新连接
     */
    public final void refresh() {
        notifyStatusChange();
        // 闪断重连
        if (isPolicyEnabled()) {
            connect();
        }
    }

    /**
     * 检查接口列表中是否存在类型为VendorSpecific的接口用于使用libusb接管设备
     *
     * @return true：存在
     */
    public final boolean hasVendorSpecificInterface() {
        // Without a USB device the answer is false. Otherwise each interface is checked in order,
        // and the first one with the vendor-specific class returns true.
        if (usbDevice != null) {
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                UsbInterface intf = usbDevice.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC) {
                    return true;
                }
            }
        }

        return false;
    }
}
