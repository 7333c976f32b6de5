/*
 * Declares the Java side of a native device-redirection service. It reads USB black and white
 * lists and the device policy for a host. It connects and disconnects disks, USB devices and
 * cameras, disconnects network printers, registers listeners and disposes. CppProxy is the only
 * implementation here. Each of its interface methods forwards its arguments to a matching private
 * native method with a leading long reference argument, and returns the native result unchanged.
 * The static native factory createCpdDji returns an instance. Int results are not interpreted in
 * Java.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public abstract class CpdDji {
    // Get the USB device blacklist.
    public abstract String getUsbDeviceBlackList(String hostName);
    // Get the USB device whitelist.
    public abstract String getUsbDeviceWhiteList(String hostName);
    // Get device redirection strategies.
    public abstract CommonDevicePolicy getDevicePolicyList(String hostName);
    /**
     * Takes a filesystem path string and returns nothing, so Java never learns whether the native
     * side accepted it.
     */
    public abstract void setNativeLibPath(String path);
    /**
     * Gives native code a status callback for the given id string and returns the native int
     * result as it comes.
     */
    public abstract int registerInitListener(String string, CpdStatusCallback cpdStatusCallback);

    /**
     * The matching disconnectUdisk takes the same hostId and deviceName but no path.
     */
    public abstract int connectUdisk(String hostId, String deviceName, String devicePath);

    public abstract int disconnectUdisk(String hostId, String deviceName);

    /**
     * Hands over the whole device record (vid, pid, name, devFd); disconnectUsbDevice later
     * receives only a name string.
     */
    public abstract int connectUsbDevice(String hostId, AspUsbDeviceInfo usbDeviceInfo);

    public abstract int disconnectUsbDevice(String hostId, String deviceName);

    /**
     * CppProxy names these parameters cid, serialID, streamWidth and streamHeight; the values pass
     * to native code in this same order, along with the cameraFuns object.
     */
    public abstract int connectCamera(String hostId, String deviceName, int width, int height, CameraFunsDji cameraFuns);

    public abstract int disconnectCamera(String hostId, String deviceName);

    /**
     * Printers have only a disconnect call here; there is no connect counterpart on this class.
     */
    public abstract int disconnectNetworkPrint(String hostId, String deviceName);

    /**
     * Returns nothing, so the outcome of the registration is not reported to Java.
     */
    public abstract void registerPortChannelListener(IPortChannelListener iPortChannelListener);

    /**
     * Takes no argument; the implementation chooses the pointer value it passes to native code.
     */
    public abstract void setEnginePointer();
    /**
     * CppProxy keeps no disposed flag, so each call here reaches native_dispose again.
     */
    public abstract void dispose();

    /**
     * JNI bridge: each interface method calls its native twin and adds no checks. Null strings or
     * listeners therefore reach native code unchanged.
     */
    public static final class CppProxy extends CpdDji {
        @Override
        public int connectUdisk(String hostId, String deviceName, String devicePath)
        {
            return this.native_connectUdisk(0, hostId, deviceName, devicePath);
        }

        @Override
        public int disconnectUdisk(String hostId, String deviceName)
        {
            return this.native_disconnectUdisk(0, hostId, deviceName);
        }

        @Override
        public int connectUsbDevice(String hostId, AspUsbDeviceInfo usbDeviceInfo)
        {
            return this.native_connectUsbDevice(0, hostId, usbDeviceInfo);
        }

        @Override
        public int disconnectUsbDevice(String hostId, String deviceName)
        {
            return this.native_disconnectUsbDevice(0, hostId, deviceName);
        }

        @Override
        public int connectCamera(String cid, String serialID, int streamWidth, int streamHeight, CameraFunsDji camera)
        {
            return this.native_connectCamera(0, cid, serialID, streamWidth, streamHeight, camera);
        }

        @Override
        public int disconnectCamera(String cid, String serialID)
        {
            return this.native_disconnectCamera(0, cid, serialID);
        }

        @Override
        public int disconnectNetworkPrint(String hostId, String deviceName)
        {
            return this.native_disconnectNetworkPrint(0, hostId, deviceName);
        }
        @Override
        public void registerPortChannelListener(IPortChannelListener l)
        {
            native_registerPortChannelListener(0, l);
        }
        @Override
        public int registerInitListener(String cid, CpdStatusCallback l)
        {
            return this.native_registerInitListener(0, cid, l);
        }

        @Override
        public String getUsbDeviceBlackList(String hostName)
        {
            return this.native_getUsbDeviceBlackList(0, hostName);
        }

        @Override
        public String getUsbDeviceWhiteList(String hostName)
        {
            return this.native_getUsbDeviceWhiteList(0, hostName);
        }

        @Override
        public CommonDevicePolicy getDevicePolicyList(String hostName)
        {
            return this.native_getDevicePolicyList(0, hostName);
        }

        @Override
        public void setNativeLibPath(String path)
        {
            this.native_setNativeLibPath(0, path);
        }
        @Override
        public void setEnginePointer()
        {
            this.native_setEnginePointer(0, 0);
        }

        @Override
        public void dispose()
        {
            this.native_dispose(0);
        }

        /**
         * Native entry points from the loaded JNI library; each instance method here takes a long
         * reference as its first argument.
         */
        private native int native_connectCamera(long nativeRef, String cid, String serialID, int streamWidth, int streamHeight, CameraFunsDji camera);
        private native int native_connectUdisk(long nativeRef, String hostId, String deviceName, String devicePath);
        private native int native_connectUsbDevice(long nativeRef, String hostId, AspUsbDeviceInfo usbDeviceInfo);
        private native int native_disconnectCamera(long nativeRef, String cid, String serialID);
        private native int native_disconnectNetworkPrint(long nativeRef, String hostId, String deviceName);
        private native int native_disconnectUdisk(long nativeRef, String hostId, String deviceName);
        private native int native_disconnectUsbDevice(long nativeRef, String hostId, String deviceName);
        private native void native_dispose(long nativeRef);
        private native void native_setNativeLibPath(long nativeRef,String path);

        private native int native_registerInitListener(long nativeRef, String cid, CpdStatusCallback l);
        private native void native_setEnginePointer(long nativeRef,long pointer);
        private native void native_registerPortChannelListener(long nativeRef, IPortChannelListener l);
        private native String native_getUsbDeviceBlackList(long nativeRef,String hostName);
        private native String native_getUsbDeviceWhiteList(long nativeRef,String hostName);
        private native CommonDevicePolicy native_getDevicePolicyList(long nativeRef,String hostName);
        /**
         * Static native factory; the object it returns is built on the native side.
         */
        public static native CpdDji createCpdDji();

        @Override
        public final void finalize() {
            throw null;
        }
    }
}
