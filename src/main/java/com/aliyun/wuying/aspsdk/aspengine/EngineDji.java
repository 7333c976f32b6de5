/*
 * Abstract Java face of a native streaming engine, with CppProxy as the JNI implementation holding
 * a native reference. Each CppProxy method forwards to a private native method with that reference
 * first. This covers settings such as size, surface handler, client type, UDP, gestures, keyboard
 * lock modifiers and the orientation listener. It also covers channel registration for data, Lync
 * and EDSAgent channels. The private constructor leaves the native factory createEngineDji as the
 * way to obtain instances. The static natives nativeInit and setLogAdapter need no instance.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public abstract class EngineDji {
    public static final class CppProxy extends EngineDji {
        /**
         * Native handle, fixed for the proxy's lifetime and passed as the first argument of every
         * native instance call.
         */
        private final long nativeRef;
        /**
         * Set by dispose so native_dispose runs at most once.
         */
        private boolean disposed;

        /**
         * Private, so code outside EngineDji obtains proxies only through createEngineDji.
         */
        private CppProxy(long nativeRef) {
            this.nativeRef = nativeRef;
        }

        private native boolean native_setEDSAgentChannel(long nativeRef, IDataChannelListenerDji listener);

        @Override
        public boolean setEDSAgentChannel()
        {
            // The abstract method takes no listener, so this path hands null to native code.
            return this.native_setEDSAgentChannel(this.nativeRef, null);
        }
        public static native EngineDji createEngineDji();

        @Override
        public void setOrientationUpdateListener(ICloudOrientationUpdateListener listener)
        {
            this.native_setOrientationUpdateListener(this.nativeRef, listener);
        }
        @Override
        public void setGuestOSType(String osType)
        {
            this.native_setGuestOSType(this.nativeRef, osType);
        }
        @Override
        public void enableDesktopGesture(boolean enable)
        {
            this.native_enableDesktopGesture(this.nativeRef, enable);
        }
        @Override
        public void enableUDP(boolean enable)
        {
            this.native_enableUDP(this.nativeRef, enable);
        }

        @Override
        public void mute() {
            // Always passes true, so each call asks native code to mute.
            this.native_mute(this.nativeRef, true);
        }

        @Override
        public final void finalize() {
            // Reuses dispose, so an engine that was already disposed explicitly is not disposed a
            // second time here.
            dispose();
        }

        @Override
        public void setEnginePointer() {
            // Takes no argument; the pointer value sent to native code is chosen here.
            this.native_setEnginePointer(this.nativeRef, 0);
        }

        @Override
        public void setKeyboardLockModifiers(int modifiers) {
            this.native_setKeyboardLockModifiers(this.nativeRef, modifiers);
        }

        @Override
        public boolean addDataChannel(String label, IDataChannelListenerDji listener) {
            // Reached from DataChannel.addChannel, which returns this boolean unchanged.
            return this.native_addDataChannel(this.nativeRef, label, listener);
        }

        @Override
        public void setClientType(AspClientType clientType)
        {
            // The enum object itself, not its code field, is what native code receives.
            this.native_setClientType(this.nativeRef, clientType);
        }

        @Override
        public void setSdkStarttime()
        {
            // Takes no argument; the start time passed to native code is chosen here.
            this.native_setSdkStarttime(this.nativeRef,0);
        }

        @Override
        public void setSize(int w, int h)
        {
            // Called from AgSurfaceCallback.surfaceChanged with the surface's new width and height
            // in pixels.
            this.native_setSize(this.nativeRef,w,h);
        }

        @Override
        public void setAlignStreamResolutionWithSurfaceSize(boolean align)
        {
            this.native_setAlignStreamResolutionWithSurfaceSize(this.nativeRef,align);
        }

        @Override
        public void setSurfaceHandler(ISurfaceHandler handler)
        {
            this.native_setSurfaceHandler(this.nativeRef,handler);
        }
        @Override
        public boolean addLyncChannel(String label, ILyncChannelListenerDji listener)
        {
            return this.native_addLyncChannel(this.nativeRef,label,listener);
        }

        /**
         * Static, so it can run before any engine exists and takes no native reference.
         */
        public static native void nativeInit();

        /**
         * Static like nativeInit; the adapter is registered without any engine instance.
         */
        public static native void setLogAdapter(LoggerAdapter adapter);

        @Override
        public void dispose() {
            // Once only: the finalizer disposes an engine that its owner dropped undisposed.
            if (!disposed) {
                disposed = true;
                // The flag is set before the native call, so if native_dispose throws, a later
                // dispose does not try again.
                this.native_dispose(this.nativeRef);
            }
        }

        private native boolean native_addLyncChannel(long nativeRef, String label, ILyncChannelListenerDji listener);

        private native void native_setOrientationUpdateListener(long nativeRef, ICloudOrientationUpdateListener listener);
        private native void native_enableUDP(long nativeRef, boolean enable);
        private native void native_enableDesktopGesture(long nativeRef, boolean enable);
        private native void native_setGuestOSType(long nativeRef, String osType);
        private native void native_setSurfaceHandler(long nativeRef, ISurfaceHandler handler);
        private native void native_setAlignStreamResolutionWithSurfaceSize(long nativeRef, boolean align);
        private native void native_setSize(long nativeRef, int w, int h);
        private native void native_setSdkStarttime(long nativeRef, long startTime);
        private native void native_setClientType(long nativeRef, AspClientType type);
        private native void native_dispose(long nativeRef);

        private native void native_setKeyboardLockModifiers(long nativeRef, int modifiers);
        private native void native_mute(long nativeRef, boolean mute);
        private native void native_setEnginePointer(long nativeRef, long pointer);
        private native boolean native_addDataChannel(long nativeRef, String label, IDataChannelListenerDji listener);
    }

    /**
     * CppProxy releases the native engine on the first call and ignores any later calls.
     */
    public abstract void dispose();

    public abstract void setEnginePointer();

    public abstract void mute();

    public abstract void setClientType(AspClientType type);

    public abstract void setSdkStarttime();

    public abstract void setSize(int w, int h);
    public abstract void setAlignStreamResolutionWithSurfaceSize(boolean align);
    public abstract void setSurfaceHandler(ISurfaceHandler handler);

    /**
     * DataChannel passes its channelName as the label.
     */
    public abstract boolean addDataChannel(String label, IDataChannelListenerDji listener);

    public abstract boolean addLyncChannel(String label, ILyncChannelListenerDji listener);

    /**
     * No arguments; EDSAgentChannel.addChannel returns this result.
     */
    public abstract boolean setEDSAgentChannel();
    public abstract void setKeyboardLockModifiers(int modifiers);
    public abstract void setOrientationUpdateListener(ICloudOrientationUpdateListener iCloudOrientationUpdateListener);
    public abstract void setGuestOSType(String osType);
    public abstract void enableDesktopGesture(boolean enable);
    public abstract void enableUDP(boolean enable);
}
