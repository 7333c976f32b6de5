/*
 * Abstract window view whose nested CppProxy forwards each call to native code using the long
 * handle it was built with. Instances come from the native createWindowViewDji. detachEngine
 * unlinks the engine, and dispose frees the native side at most once, either from an explicit call
 * or from the finalizer.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public abstract class WindowViewDji {
    public abstract void detachEngine();

    public abstract void dispose();

    public static final class CppProxy extends WindowViewDji {
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            this.nativeRef = nativeRef;
        }

        private native void native_dispose(long nativeRef);

        private native void native_setEnginePointer(long nativeRef, long enginePointer);

        public static native WindowViewDji createWindowViewDji();

        @Override
        public void detachEngine() {
            // Sends 0 as the engine pointer and leaves freeing the view to dispose.
            this.native_setEnginePointer(this.nativeRef, 0L);
        }

        private boolean disposed;

        @Override
        public void dispose() {
            // Once only: the finalizer disposes a view that its owner dropped undisposed.
            if (!disposed) {
                disposed = true;
                this.native_dispose(this.nativeRef);
            }
        }

        @Override
        public void finalize() {
            dispose();
        }

    }
}
