/*
 * Gesture component with dispose, detach and addListener, implemented by the nested CppProxy,
 * which forwards each call to a JNI native method; the static native createGestureDji factory
 * supplies instances. Every forwarded call passes 0L as its native reference argument.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public abstract class GestureDji {
    public abstract void dispose();

    public abstract void detach();

    public abstract void addListener(IGestureListener listener);

    public static final class CppProxy extends GestureDji {

        @Override
        public final void dispose() {
            native_dispose(0L);
        }

        private native void native_dispose(long _nativeRef);

        @Override
        public final void detach() {
            // Detaching is carried out by passing a zero engine pointer to
            // native_setEnginePointer, not by a separate native detach method.
            native_setEnginePointer(0L, 0L);
        }

        public static native GestureDji createGestureDji();

        private native void native_setEnginePointer(long _nativeRef, long enginePointer);

        @Override
        public final void addListener(IGestureListener listener) {
            // The listener object itself is handed to native code, so the IGestureListener passed
            // in must be the one that should receive gesture callbacks.
            native_addListener(0L, listener);
        }

        private native void native_addListener(long _nativeRef, IGestureListener listener);

        @Override
        public final void finalize() {
            throw null;
        }
    }
}
