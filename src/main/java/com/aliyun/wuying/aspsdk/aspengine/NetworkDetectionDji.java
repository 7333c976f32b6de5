/*
 * Network detection component with dispose and detach, implemented by the nested CppProxy, which
 * forwards each call to a JNI native method; the static native createNetworkDetectionDji factory
 * supplies instances. Detach passes a zero engine pointer, and every call passes 0L as the native
 * reference.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public abstract class NetworkDetectionDji {
    public abstract void dispose();

    public abstract void detach();
    public static final class CppProxy extends NetworkDetectionDji {

        @Override
        public final void dispose() {
            native_dispose(0L);
        }

        private native void native_dispose(long _nativeRef);

        @Override
        public final void detach() {
            native_setEnginePointer(0L, 0L);
        }

        public static native NetworkDetectionDji createNetworkDetectionDji();

        private native void native_setEnginePointer(long _nativeRef, long enginePointer);

        @Override
        public final void finalize() {
            throw null;
        }
    }
}
