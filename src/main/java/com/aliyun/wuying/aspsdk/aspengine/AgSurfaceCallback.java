/*
 * Passes SurfaceHolder lifecycle events for one surface to the owning ASPEngine. A size change
 * goes to the engine's engineDji. Creation and destruction both go to onAgSurfaceChanged, with a
 * flag telling which one happened.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.view.SurfaceHolder;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class AgSurfaceCallback implements SurfaceHolder.Callback {
    public final ASPEngine engine;

    public AgSurfaceCallback(ASPEngine engine) {
        this.engine = engine;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LogUtil.logInfo("ASPEngineJ", "onAGSurface  surfaceChanged format " + format + " w " + w + " h " + h);
        // engineDji may still be null when the surface reports its size; in that case the new size
        // is only logged and is not applied.
        if (this.engine.engineDji != null)
            this.engine.engineDji.setSize(w, h);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logInfo("ASPEngineJ", "onAGSurface ag surfaceCreated ");
        // false marks the surface as created; surfaceDestroyed passes true to the same method.
        this.engine.onAgSurfaceChanged(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logInfo("ASPEngineJ", "onAGSurface ag surfaceDestroyed ");
        this.engine.onAgSurfaceChanged(true);
    }
}
