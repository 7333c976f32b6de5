/*
 * Adapts a WebRTC VideoFrame to the SDK's public VideoFrame interface. The buffer is wrapped once,
 * in the constructor, as either a texture wrapper or an I420 wrapper. Width, height, rotation and
 * timestamp are read from the native frame on each call. Retain and release on the frame and its
 * buffers go straight to the native objects, so the wrappers share their reference counts.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.graphics.Matrix;

import com.tencent.tcr.sdk.api.VideoFrame;

import java.nio.ByteBuffer;

public class WrappedVideoFrame implements VideoFrame {

    public final org.twebrtc.VideoFrame nativeFrame;
    public final VideoFrame.Buffer buffer;

    public WrappedVideoFrame(org.twebrtc.VideoFrame frame) {
        nativeFrame = frame;
        org.twebrtc.VideoFrame.Buffer mBuffer = nativeFrame.getBuffer();
        // Buffers are expected to be TextureBuffer or I420Buffer. Any other type fails the cast
        // here with ClassCastException.
        buffer = mBuffer instanceof org.twebrtc.VideoFrame.TextureBuffer ?
                new WrappedTextureBuffer((org.twebrtc.VideoFrame.TextureBuffer) mBuffer) :
                new WrappedI420Buffer((org.twebrtc.VideoFrame.I420Buffer) mBuffer);
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }

    @Override
    public int getHeight() {
        // Taken from the native buffer, with no adjustment for getRotation(); the same applies to
        // getWidth.
        return nativeFrame.getBuffer().getHeight();
    }

    @Override
    public int getRotation() {
        return nativeFrame.getRotation();
    }

    @Override
    public long getTimestampNs() {
        return nativeFrame.getTimestampNs();
    }

    @Override
    public int getWidth() {
        return nativeFrame.getBuffer().getWidth();
    }

    @Override
    public void release() {
        // Releases the native frame. The wrapper cached in buffer still points at that frame's
        // buffer afterwards.
        nativeFrame.release();
    }

    @Override
    public void retain() {
        nativeFrame.retain();
    }

    /**
     * Non-static inner class. Each method forwards to the WebRTC I420 buffer and returns its
     * planes and strides unchanged.
     */
    public class WrappedI420Buffer implements I420Buffer {

        public final org.twebrtc.VideoFrame.I420Buffer i420Buffer;

        public WrappedI420Buffer(org.twebrtc.VideoFrame.I420Buffer i420Buffer) {
            this.i420Buffer = i420Buffer;
        }

        @Override
        public ByteBuffer getDataU() {
            return i420Buffer.getDataU();
        }

        @Override
        public ByteBuffer getDataV() {
            return i420Buffer.getDataV();
        }

        @Override
        public ByteBuffer getDataY() {
            return i420Buffer.getDataY();
        }

        @Override
        public int getStrideU() {
            return i420Buffer.getStrideU();
        }

        @Override
        public int getStrideV() {
            return i420Buffer.getStrideV();
        }

        @Override
        public int getStrideY() {
            return i420Buffer.getStrideY();
        }

        @Override
        public void release() {
            i420Buffer.release();
        }

        @Override
        public void retain() {
            i420Buffer.retain();
        }

        @Override
        public VideoFrame.I420Buffer toI420() {
            // The buffer is already I420, so it returns itself. It is retained, so the caller
            // releases the result separately.
            i420Buffer.retain();
            return this;
        }
    }

    /**
     * Forwards the texture id, the transform matrix and reference counting to the WebRTC texture
     * buffer.
     */
    public class WrappedTextureBuffer implements TextureBuffer {

        public final org.twebrtc.VideoFrame.TextureBuffer textureBuffer;

        public WrappedTextureBuffer(org.twebrtc.VideoFrame.TextureBuffer textureBuffer) {
            this.textureBuffer = textureBuffer;
        }

        @Override
        public int getTextureID() {
            return textureBuffer.getTextureId();
        }

        @Override
        public Matrix getTransformMatrix() {
            return textureBuffer.getTransformMatrix();
        }

        @Override
        public void release() {
            textureBuffer.release();
        }

        @Override
        public void retain() {
            textureBuffer.retain();
        }

        @Override
        public VideoFrame.I420Buffer toI420() {
            // The WebRTC buffer does the conversion and returns a new I420 buffer. The caller
            // releases that result through this wrapper.
            return new WrappedI420Buffer(textureBuffer.toI420());
        }
    }
}
