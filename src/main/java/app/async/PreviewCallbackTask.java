/*
 * Defers handling of one preview byte array for a session. Kind 0 passes the session and data to
 * Camera1Session$2.a and any other kind to its b, and the task keeps the array reference until it
 * runs.
 */
package app.async;

import org.twebrtc.Camera1Session$2;

public final class PreviewCallbackTask implements java.lang.Runnable {
    public final Camera1Session$2 session;
    public final byte[] data;
    public final int kind;

    public PreviewCallbackTask(Camera1Session$2 session, byte[] data, int kind) {
        this.kind = kind;
        this.session = session;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Camera1Session$2.a(session, data);
                return;
            default:
                Camera1Session$2.b(session, data);
        }
    }
}
