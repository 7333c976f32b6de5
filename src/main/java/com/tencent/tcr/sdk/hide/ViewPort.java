/*
 * Singleton Observable that turns video size, view size, rotation and scale type into viewRect and
 * pushes it to observers. ViewPortSizeTask and other callers set the public fields and call
 * updateViewPort2. That method returns without notifying until both sizes are at least 1 and both
 * enums are non-null. Adding an observer triggers a recompute, so a new observer gets the rect at
 * once when the inputs are valid, and the existing observers are notified again.
 */
package com.tencent.tcr.sdk.hide;

import android.graphics.Rect;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.view.TcrRenderView;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 视频和View的窗口
 */
@UiThread
public class ViewPort extends Observable {

    public static final int INITIAL_VALUE = 0;

    public TcrRenderView.ScaleType scaleType;
    public TcrRenderView.VideoRotation videoRotation;
    /**
     * Sizes start at 0, so updateViewPort2 returns early and viewRect stays null until both video
     * and view sizes are set.
     */
    public int videoWidth;
    public int videoHeight;
    public int viewWidth;
    public int viewHeight;
    @Nullable
    public Rect viewRect;

    public ViewPort() {
        super();
        videoRotation = TcrRenderView.VideoRotation.ROTATION_0;
        scaleType = TcrRenderView.ScaleType.SCALE_ASPECT_FIT;
    }

    public static ViewPort getInstance() {
        return ViewPortHolder.instance;
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        updateViewPort2();
    }

    public TcrRenderView.ScaleType getScaleType() {
        return scaleType;
    }

    public TcrRenderView.VideoRotation getVideoRotation() {
        return videoRotation;
    }

    /**
     * 这里在主线程中被调用,根据 {@link #videoWidth},{@link #videoHeight},{@link #viewWidth},{@link #viewHeight}, {@link #videoRotation}, {@link #scaleType}
     * 计算得到新的 {@link #viewRect}, 并通知观察者.
     */
    public final void updateViewPort2() {
        if (videoRotation == null) {
            LogUtils.log(2, "ViewPort", "updateViewPort() mVideoRotation=null");
            return;
        }

        // When getValue()/90 is odd (e.g. a value of 90 or 270), width and height swap so the
        // ratio follows the displayed picture; e.g. 1000x500 at 90 becomes 500x1000.
        int videoWIgnoreRotation = videoRotation.getValue() / 90 % 2 == 0 ? videoWidth : videoHeight;
        int videoHIgnoreRotation = videoRotation.getValue() / 90 % 2 == 0 ? videoHeight : videoWidth;

        if (videoWIgnoreRotation < 1 || videoHIgnoreRotation < 1) {
            LogUtils.log(2, "ViewPort", androidx.compose.foundation.text.selection.h.g(videoWIgnoreRotation, "updateViewPort() video size < 1 [", videoHIgnoreRotation, ",", "]"));
            return;
        }

        if (viewWidth < 1 || viewHeight < 1) {
            LogUtils.log(2, "ViewPort", "updateViewPort() view size < 1 [" + viewWidth + "," + viewHeight + "]");
            return;
        }

        if (scaleType == null) {
            LogUtils.log(2, "ViewPort", "updateViewPort() mScaleType=null");
            return;
        }

        double videoAspectRatio = videoWIgnoreRotation * 1.0 / videoHIgnoreRotation;
        double viewAspectRatio = viewWidth * 1.0 / viewHeight;

        LogUtils.log(3, "ViewPort", String.format(Locale.ENGLISH, "scaleType:%s video[%d,%d]:%3f view[%d,%d]:%3f",
                scaleType, videoWIgnoreRotation, videoHIgnoreRotation, videoAspectRatio, viewWidth, viewHeight,
                viewAspectRatio));

        // 重新计算 viewport
        switch (scaleType) {
            // Fill uses the whole view and ignores the aspect ratio.
            case SCALE_ASPECT_FILL:
                viewRect = new Rect(0, 0, viewWidth, viewHeight);
                break;
            case SCALE_ASPECT_FIT:
                // Fit to View
                if (viewAspectRatio > videoAspectRatio) {
                    int newWidth = (int) (videoAspectRatio * viewHeight);
                    int xOffset = (viewWidth - newWidth) / 2;
                    viewRect = new Rect(xOffset, 0, newWidth, viewHeight);

                } else {
                    int newHeight = (int) (viewWidth / videoAspectRatio);
                    int yOffset = (viewHeight - newHeight) / 2;
                    viewRect = new Rect(0, yOffset, viewWidth, newHeight);
                }
                break;
            case SCALE_ASPECT_CROP:
                // Crop covers the whole view and overflows the other axis, giving a negative
                // offset; e.g. video 1000x500 in view 1500x500 gives newHeight 750 and yOffset
                // -125.
                if (viewAspectRatio > videoAspectRatio) {
                    int newHeight = (int) (viewWidth / videoAspectRatio);
                    int yOffset = (viewHeight - newHeight) / 2;
                    viewRect = new Rect(0, yOffset, viewWidth, newHeight);

                } else {
                    int newWidth = (int) (videoAspectRatio * viewHeight);
                    int xOffset = (viewWidth - newWidth) / 2;
                    viewRect = new Rect(xOffset, 0, newWidth, viewHeight);
                }
                break;
            default:
                // Any scale type beyond the three handled here throws.
                throw new IllegalArgumentException("unexpected ScaleType:" + scaleType);
        }

        LogUtils.log(2, "ViewPort", "updateViewPort() new ViewPort:" + viewRect);

        // 调用 {@link Observable#notifyObservers(Object)} 之前需要先调用 {@link Observable#setChanged()}
        setChanged();
        // Observers receive the new Rect as the argument.
        notifyObservers(viewRect);
        clearChanged();
    }

    public static class ViewPortHolder {
        public static final ViewPort instance = new ViewPort();
    }
}
