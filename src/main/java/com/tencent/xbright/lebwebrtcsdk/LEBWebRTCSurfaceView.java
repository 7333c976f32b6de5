/*
 * SurfaceView-based WebRTC video view implementing LEBWebRTCView. setScaleType maps a caller's
 * integer scale type onto the EGL renderer's scale types. The shared playing flag gates both
 * setRemoteSDP and the stop step in release. release clears the image only if it wins the switch
 * of playing from true to false, then hands over to SurfaceViewRenderer.release.
 */
package com.tencent.xbright.lebwebrtcsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import org.twebrtc.EglRenderer;
import org.twebrtc.SurfaceViewRenderer;

public class LEBWebRTCSurfaceView extends SurfaceViewRenderer implements LEBWebRTCView {
    private static final String TAG = "LEBWebRTCView";

    public static final int DEFAULT_VALUE;

    /**
     * Starts false; in this class only release changes it, through compareAndSet, so the stop step
     * runs at most once.
     */
    public final AtomicBoolean playing = new AtomicBoolean(false);

    static {
        DEFAULT_VALUE = 0;
    }

    public LEBWebRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(@ScaleType int scaleType) {
        // Accepted values are 0 (fit), 1 (fill) and 2 (crop).
        switch (scaleType) {
            case 0:
                setScaleType(EglRenderer.ScaleType.SCALE_FIT);
                break;
            case 1:
                setScaleType(EglRenderer.ScaleType.SCALE_FILL);
                break;
            case 2:
                setScaleType(EglRenderer.ScaleType.SCALE_CROP);
                break;
            // Any other value, e.g. 3, logs "invalid scale type 3, ignore" and leaves the current
            // scale type as it was.
            default:
                Log.e(TAG, "invalid scale type " + scaleType + ", ignore");
        }
    }

    public void setVolume(double volume) {
        Log.d(TAG, "setVolume: " + volume);
        playing.get();
        throw null;
    }

    public void setStreamUrl(@NonNull String streamUrl) {
        throw null;
    }

    public void setRemoteSDP(String sdp) {
        // When not playing, the SDP is dropped without logging.
        if (playing.get()) {
            Log.d(TAG, "setRemoteSdp: " + sdp);
            throw null;
        }
    }

    @Override
    public final void release() {
        Log.d(TAG, "releae LEBWebRTCView");
        // The plain get skips the CAS when already stopped; compareAndSet lets just one of several
        // concurrent release calls clear the image.
        if (playing.get() && playing.compareAndSet(true, false)) {
            Log.d(TAG, "stop LEBWebRTCView");
            clearImage();
        }
        // Waits for any thread that currently holds this view's lock.
        synchronized (this) {
        }
        super.release();

    }

    public class FrameListener implements EglRenderer.FrameListener {

        /**
         * Empty handler: bitmaps delivered by the renderer are ignored.
         */
        @Override
        public final void onFrame(Bitmap bitmap) {
        }
    }
}
