/*
 * Passes SurfaceHolder lifecycle events of the video surface to the owning ASPEngine. Creation and
 * destruction both go to onVideoSurfaceChanged, with a flag telling which one happened. Size
 * changes are only logged.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.view.SurfaceHolder;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final ASPEngine engine;

    public VideoSurfaceCallback(ASPEngine engine) {
        this.engine = engine;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LogUtil.logInfo("ASPEngineJ", "onVideoSurface  surfaceChanged format " + format + " w " + w + " h " + h);
        // Unlike AgSurfaceCallback, nothing here is forwarded to the engine, so a new width and
        // height have no effect beyond the log.
        LogUtil.logInfo("ASPEngineJ", "Screen orientation change has been disabled.");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logInfo("ASPEngineJ", "onVideoSurface video surfaceCreated ");
        // false marks the surface as created; surfaceDestroyed passes true to the same method.
        this.engine.onVideoSurfaceChanged(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logInfo("ASPEngineJ", "onVideoSurface  video surfaceDestroyed ");
        // Reports destruction with true, so the engine can stop using this surface.
        this.engine.onVideoSurfaceChanged(true);
    }
}
