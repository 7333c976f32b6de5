/*
 * Installs a MediaStreamPlayerInterfaceDji implementation and can detach from the engine; the
 * nested CppProxy routes both calls to JNI native methods, and the static native
 * createMediaStreamPlayerDji factory supplies instances. Each forwarded call passes 0L as its
 * native reference argument.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public abstract class MediaStreamPlayerDji {
    public abstract boolean setMediaStreamPlayer(MediaStreamPlayerInterfaceDji mediaStreamPlayerInterfaceDji);

    public abstract void detach();
    public static final class CppProxy extends MediaStreamPlayerDji
    {
        @Override
        public final boolean setMediaStreamPlayer(MediaStreamPlayerInterfaceDji mediaStreamPlayerInterfaceDji)
        {
            // The boolean comes straight from native code and is returned with no Java-side check.
            return native_setMediaStreamPlayer(0L, mediaStreamPlayerInterfaceDji);
        }
        private native boolean native_setMediaStreamPlayer(long _nativeRef, MediaStreamPlayerInterfaceDji mediaStreamPlayerInterfaceDji);
        @Override
        public final void detach()
        {
            // Detaching passes a zero engine pointer to native_setEnginePointer rather than
            // calling a separate native method.
            native_setEnginePointer(0L, 0L);
        }
        public static native MediaStreamPlayerDji createMediaStreamPlayerDji();
        private native void native_setEnginePointer(long _nativeRef, long _enginePointer);

        @Override
        public final void finalize()
        {
            throw null;
        }
    }
}
