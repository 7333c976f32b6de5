/*
 * Same Monet routing as the SurfaceView renderer, but for a TextureView-backed EGL renderer.
 * onSurfaceTextureAvailable wraps the view's SurfaceTexture in a Surface this class owns and
 * reapplies the stored flag. setMonetEnabled then targets either Monet's surface texture, with an
 * opaque clear and Monet's output on that Surface, or the Surface directly, with a transparent
 * clear. onFrame keeps the Monet buffer sized to the rotated frame. onSurfaceTextureDestroyed
 * releases the Monet stage and the wrapped Surface before deferring to the base class.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.impl.MonetSuperResolution;

import org.twebrtc.SurfaceTextureEglRenderer;
import org.twebrtc.VideoFrame;

public class MonetSurfaceTextureEglRenderer extends SurfaceTextureEglRenderer {
    public final Context context;
    public MonetSuperResolution monetSurface;
    /**
     * Created from the view's SurfaceTexture in onSurfaceTextureAvailable and released by this
     * class when that texture is destroyed.
     */
    public Surface surface;
    /**
     * Requested Monet state, reapplied whenever a new SurfaceTexture becomes available.
     */
    public boolean enabled;
    /**
     * Last size pushed to Monet's texture, used to skip resizing when the frame size is unchanged.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Rotated dimensions of the most recent frame, 0 before any frame.
     */
    public int frameWidth;
    public int frameHeight;

    public MonetSurfaceTextureEglRenderer(String name, Context context) {
        super(name);

        this.context = context;
    }

    public final void setMonetEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            // Frames go into Monet's surface texture, and Monet draws them onto the view surface.
            if (monetSurface != null) {
                monetSurface.release();
            }
            // Replaces any earlier stage released above, so repeated enabling keeps one instance.
            monetSurface = new MonetSuperResolution();
            monetSurface.initialize2(context);

            setGlClearColorValue(0, 0, 0, 1);

            // 0x0 if called before the first frame; onFrame later resizes to the real frame size.
            monetSurface.surfaceTexture.setDefaultBufferSize(frameWidth, frameHeight);
            monetSurface.surfaceTexture.width(frameWidth);
            monetSurface.surfaceTexture.height(frameHeight);
            // Must target Monet's texture before Monet's output stream is given the view Surface.
            createEglSurface(monetSurface.surfaceTexture);

            if (monetSurface.outputStream != null) {
                monetSurface.outputStream.updateSurface(surface);
            }
        } else {
            if (monetSurface != null) {
                monetSurface.release();
                monetSurface = null;
            }

            // Transparent clear when drawing directly onto the view.
            setGlClearColorValue(0, 0, 0, 0);

            // Render straight onto the view surface.
            createEglSurface(surface);
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        frameWidth = frame.getRotatedWidth();
        frameHeight = frame.getRotatedHeight();

        super.onFrame(frame);

        // The field is read again below rather than copied locally, so every access depends on it
        // staying non-null.
        if (monetSurface == null) {
            return;
        }
        // Example: 720x1280 followed by 1280x720 (a rotation) differs in both dimensions and
        // triggers one resize.
        if ((frameWidth != lastWidth || frameHeight != lastHeight) && monetSurface.surfaceTexture != null) {
            LogUtils.log(4, "SurfaceTextureEglRendererWithMonet", "update MonetSurfaceTexture buffer size w=" + frameWidth + " h=" + frameHeight);
            monetSurface.surfaceTexture.setDefaultBufferSize(frameWidth, frameHeight);
            monetSurface.surfaceTexture.width(frameWidth);
            monetSurface.surfaceTexture.height(frameHeight);
        }
        lastWidth = frameWidth;
        lastHeight = frameHeight;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A fresh Surface is made for each available texture; it is released in
        // onSurfaceTextureDestroyed.
        surface = new Surface(surfaceTexture);

        setMonetEnabled(enabled);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (monetSurface != null) {
            monetSurface.release();
            monetSurface = null;
        }

        if (surface != null) {
            // Releases the Surface created in onSurfaceTextureAvailable.
            surface.release();
        }

        return super.onSurfaceTextureDestroyed(surfaceTexture);
    }
}
