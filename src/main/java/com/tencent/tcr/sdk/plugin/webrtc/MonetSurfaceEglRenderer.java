/*
 * Lets a SurfaceView's EGL renderer draw video either straight onto the view's Surface or through
 * a MonetSuperResolution stage. surfaceCreated stores the Surface and reapplies the stored flag
 * through setMonetEnabled. That method picks the EGL target and the clear colour. onFrame records
 * each frame's rotated size so the Monet texture buffer follows resolution changes.
 * surfaceDestroyed drops the Monet stage before the base renderer tears down.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.impl.MonetSuperResolution;

import org.twebrtc.SurfaceEglRenderer;
import org.twebrtc.VideoFrame;

public class MonetSurfaceEglRenderer extends SurfaceEglRenderer {
    public final Context context;
    public Surface surface;
    public MonetSuperResolution monetSurface;
    /**
     * Last requested Monet state, kept so a newly created surface can reapply it.
     */
    public boolean enabled;
    /**
     * Size last applied to the Monet texture; onFrame compares it with frameWidth/frameHeight so
     * the buffer is resized only when the size changes.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Rotated size of the newest frame; stays 0 until the first frame arrives.
     */
    public int frameWidth;
    public int frameHeight;

    public MonetSurfaceEglRenderer(String name, Context context) {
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
            // Any earlier instance was released just above, so enabling twice leaves a single live
            // stage.
            monetSurface = new MonetSuperResolution();
            monetSurface.initialize2(context);

            // Opaque black clear while rendering into Monet's texture; the disabled branch uses a
            // fully transparent clear instead.
            setGlClearColorValue(0, 0, 0, 1);

            // Sized from the latest frame; if no frame has arrived yet this is 0x0, and onFrame
            // resizes it once real frames come in.
            monetSurface.surfaceTexture.setDefaultBufferSize(frameWidth, frameHeight);
            monetSurface.surfaceTexture.width(frameWidth);
            monetSurface.surfaceTexture.height(frameHeight);
            // The EGL surface must target Monet's texture before Monet's output is pointed at the
            // view Surface stored by surfaceCreated.
            createEglSurface(monetSurface.surfaceTexture);

            if (monetSurface.outputStream != null) {
                monetSurface.outputStream.updateSurface(surface);
            }
        } else {
            if (monetSurface != null) {
                monetSurface.release();
                monetSurface = null;
            }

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

        // Read the field once so the checks below use one instance even if surfaceDestroyed clears
        // the field meanwhile.
        final MonetSuperResolution monet = monetSurface;
        if (monet == null) {
            return;
        }
        // Example: frames at 1280x720 and then 1920x1080 cause one resize at the switch; further
        // 1920x1080 frames skip this block.
        if ((frameWidth != lastWidth || frameHeight != lastHeight) && monet.surfaceTexture != null) {
            LogUtils.log(4, "SurfaceEglRendererWithMonet", "update MonetSurfaceTexture buffer size w=" + frameWidth + " h=" + frameHeight);
            monet.surfaceTexture.setDefaultBufferSize(frameWidth, frameHeight);
            monet.surfaceTexture.width(frameWidth);
            monet.surfaceTexture.height(frameHeight);
        }
        lastWidth = frameWidth;
        lastHeight = frameHeight;

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        surface = holder.getSurface();

        // Rebuilds the EGL target on the new Surface using the last requested Monet state.
        setMonetEnabled(enabled);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The stored flag is kept, so the next surfaceCreated recreates the stage.
        if (monetSurface != null) {
            monetSurface.release();
            monetSurface = null;
        }

        super.surfaceDestroyed(holder);
    }
}
