/*
 * Serves as both the decoder and the encoder callback. Each decoded frame, with its decode time
 * and QP, or each encoded image, with its codec info, goes to a static wrapper method together
 * with the long handle fixed at construction. The forwarder keeps no other state, and boxed
 * values, null included, pass through unchanged.
 */
package app.async;

import org.twebrtc.EncodedImage;
import org.twebrtc.VideoDecoder;
import org.twebrtc.VideoDecoderWrapper;
import org.twebrtc.VideoEncoder;
import org.twebrtc.VideoEncoderWrapper;
import org.twebrtc.VideoFrame;

public final class CodecCallbackForwarder implements VideoDecoder.Callback, VideoEncoder.Callback {
    public final long nativeHandle;

    public CodecCallbackForwarder(long handle) {
        this.nativeHandle = handle;
    }

    @Override
    public void onDecodedFrame(VideoFrame frame, Integer decodeTimeMs, Integer qp) {
        VideoDecoderWrapper.a(nativeHandle, frame, decodeTimeMs, qp);
    }

    @Override
    public void onEncodedFrame(EncodedImage frame, VideoEncoder.CodecSpecificInfo info) {
        VideoEncoderWrapper.a(nativeHandle, frame, info);
    }
}
