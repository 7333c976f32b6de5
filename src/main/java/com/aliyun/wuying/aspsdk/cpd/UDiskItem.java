/*
 * A USB disk entry that hands opening and closing to an IUDiskListener, keyed by the disk name. It
 * records the outcome in status and reports it back through the same listener. Without a listener,
 * connect and disconnect do nothing.
 */
package com.aliyun.wuying.aspsdk.cpd;

import com.aliyun.wuying.aspsdk.aspengine.PolicyStatus;

/**
 * UDisk Item
 */
public final class UDiskItem extends BaseDeviceItem {
    public IUDiskListener diskListener;
    public String desktopId;

    @Override
    public final void connect() {
        if (this.diskListener != null) {
            // The boolean from the listener decides the status, and the listener is notified on
            // success and on failure.
            boolean result = diskListener.onOpenDisk(this.name, this.desktopId);
            this.status = result ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED;
            notifyStatusChange();
        }
    }

    public final void disconnect() {
        if (this.diskListener != null) {
            boolean result = diskListener.onCloseDisk(this.name);
            // A false result leaves the status unchanged and sends no notification.
            if (result) {
                this.status = ConnectStatus.DISCONNECTED;
                notifyStatusChange();
            }
        }
    }

    @Override
    public final void notifyStatusChange() {
        if (this.diskListener != null) {
            this.diskListener.onStatusChange(this.status);
        }
    }

    @Override
    public final boolean isPolicyEnabled() {
        // The policy counts as enabled only for ENABLE or READWRITE, and any other PolicyStatus is
        // treated as disabled.
        return policyStatus == PolicyStatus.ENABLE || policyStatus == PolicyStatus.READWRITE;
    }

    public interface IUDiskListener {
        boolean onOpenDisk(String name, String desktopId);

        boolean onCloseDisk(String name);

        void onStatusChange(ConnectStatus status);
    }
}
