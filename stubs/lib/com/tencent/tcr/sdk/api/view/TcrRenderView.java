// Stand-in for the TCR SDK's TcrRenderView (com.tencent.tcr.sdk.api.view.TcrRenderView): the SDK
// renders the cloud phone's video stream with WebRTC; this view draws a placeholder, a dark rectangle
// with "cloud phone" in the middle.
package com.tencent.tcr.sdk.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.widget.FrameLayout;

/** Shows a session's stream; made by TcrSdk.createTcrRenderView. */
public class TcrRenderView extends FrameLayout {

    /** How the video fits the view. */
    public enum ScaleType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_CROP
    }

    /** The kind of surface the video is drawn on. */
    public enum TcrRenderViewType {
        SURFACE,
        TEXTURE
    }

    public final TcrRenderViewType renderViewType;
    public ScaleType scaleType = ScaleType.SCALE_ASPECT_FIT;
    public boolean released;

    private final Paint background = new Paint();
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Draw times of the last second, for the frame rate in the session's stats. */
    private final long[] drawTimes = new long[120];
    private int drawCount;

    public TcrRenderView(Context context, TcrRenderViewType renderViewType) {
        super(context);
        this.renderViewType = renderViewType;
        setWillNotDraw(false);
        background.setColor(Color.rgb(0x1E, 0x1E, 0x22));
        label.setColor(Color.LTGRAY);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setVideoScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    /** Stops drawing; the view shows nothing afterwards. */
    public void release() {
        released = true;
        invalidate();
    }

    /** Frames drawn in the last second. */
    public synchronized int framesInLastSecond() {
        long since = SystemClock.uptimeMillis() - 1000;
        int n = 0;
        for (int i = 0; i < Math.min(drawCount, drawTimes.length); i++) {
            if (drawTimes[i] >= since) n++;
        }
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (released) return;
        canvas.drawRect(0, 0, getWidth(), getHeight(), background);
        float y = getHeight() / 2f - (label.descent() + label.ascent()) / 2f;
        canvas.drawText("cloud phone", getWidth() / 2f, y, label);
        synchronized (this) {
            drawTimes[drawCount % drawTimes.length] = SystemClock.uptimeMillis();
            drawCount++;
        }
    }
}
