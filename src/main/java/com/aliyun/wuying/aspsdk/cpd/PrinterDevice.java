/*
 * A network printer entry whose connect does nothing. Its disconnect asks cpdDji to drop the
 * printer by name for the desktop, and each resulting status is reported through the optional
 * IPrinterListener.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.text.TextUtils;

import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

/**
 * Printer Device
 */
public class PrinterDevice extends BaseDeviceItem {
    public IPrinterListener printerListener;
    public CpdDji cpdDji;
    public String desktopId;

    @Override
    public final void connect() {
        // do nothing.
    }

    /**
     * This method returns early, with only a log line and no notification, if cpdDji is null or
     * desktopId is empty.
     */
    public final void disconnect() {
        if (cpdDji != null) {
            if (TextUtils.isEmpty(desktopId)) {
                LogUtil.logError("PrinterDevice", "disconnect fail because mDesktopId is null.");
                return;
            }
            // Only a CONNECTED printer is disconnected. A result of 0 marks it DISCONNECTED, and
            // any other code keeps it CONNECTED.
            if (this.status == ConnectStatus.CONNECTED) {
                int result = cpdDji.disconnectNetworkPrint(desktopId, this.name);
                LogUtil.logInfo("PrinterDevice", "disconnect printer: " + this.name + " result: " + result);
                if (result == 0) {
                    this.status = ConnectStatus.DISCONNECTED;
                } else {
                    this.status = ConnectStatus.CONNECTED;
                }
            } else {
                LogUtil.logInfo("PrinterDevice", "printer: " + this.name + " is already disconnect.");
            }
            // The listener is notified even when the printer was already disconnected, so it
            // always receives the current status.
            notifyStatusChange();
        } else {
            LogUtil.logError("PrinterDevice", "disconnect fail because mCpdDji is null.");
        }
    }

    @Override
    public final void notifyStatusChange() {
        if (this.printerListener != null) {
            this.printerListener.onStatusChange(this.status);
        }
    }

    public interface IPrinterListener {
        void onStatusChange(ConnectStatus status);
    }
}
