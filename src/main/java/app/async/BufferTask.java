/*
 * Defers a single call that takes a ByteBuffer. Kind 0 hands the buffer to JavaI420Buffer.a and
 * any other kind hands it to YuvConverter.a, so the caller picks the consumer when the task is
 * built.
 */
package app.async;

import java.nio.ByteBuffer;

import org.twebrtc.JavaI420Buffer;
import org.twebrtc.YuvConverter;

public final class BufferTask implements java.lang.Runnable {
    public final int kind;
    public final ByteBuffer buffer;

    public BufferTask(ByteBuffer buffer, int kind) {
        this.kind = kind;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                JavaI420Buffer.a(buffer);
                return;
            default:
                YuvConverter.a(buffer);
                return;
        }
    }
}
