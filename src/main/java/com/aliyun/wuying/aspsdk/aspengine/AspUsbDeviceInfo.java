package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

/**
 * Mutable serializable record of one USB device, passed whole to CpdDji.connectUsbDevice.
 */
public final class AspUsbDeviceInfo implements Serializable {
    /**
     * vid and pid are signed 16-bit, so a stored value of 0x8000 or more reads back negative; for
     * example 0x8001 prints as -32767.
     */
    public short vid;
    public short pid;
    public String name;
    public int devFd;

    @Override
    public String toString() {
        return "AspUsbDeviceInfo{" +
                "vid=" + vid +
                ",pid=" + pid +
                ",name=" + name +
                ",devFd=" + devFd +
                "}";
    }
}
