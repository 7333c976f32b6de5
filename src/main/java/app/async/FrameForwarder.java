/*
 * Acts as a video sink that hands every incoming frame, together with a fixed target, to a static
 * method. Kind 0 sends it to a Camera1Session, 1 to a Camera2 capture callback and any other kind
 * to a VideoSource. Kind and target are copied into locals for each frame, and this sink calls
 * nothing on the frame itself.
 */
package app.async;

import org.twebrtc.Camera1Session;
import org.twebrtc.Camera2Session;
import org.twebrtc.VideoFrame;
import org.twebrtc.VideoSink;
import org.twebrtc.VideoSource;

// Forwards each frame to one of several sinks, chosen by kind.
public final class FrameForwarder implements VideoSink {
    public final int kind;
    public final Object target;

    public FrameForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFrame(VideoFrame videoFrame) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                Camera1Session.a((Camera1Session) obj, videoFrame);
                return;
            case 1:
                Camera2Session.CaptureSessionCallback.a((Camera2Session.CaptureSessionCallback) obj, videoFrame);
                return;
            default:
                VideoSource.b((VideoSource) obj, videoFrame);
                return;
        }
    }
}
