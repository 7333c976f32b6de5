/*
 * Rebinds the shared EGL context to a new drawing surface, a window surface for a valid Surface
 * and otherwise an offscreen one. On success the new surface replaces the context's stored
 * eglSurface, which is destroyed; on failure the old one stays current and is returned. The
 * constructor builds a MonetGLHandler on the context's looper.
 */
package com.tencent.monet.render;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.tencent.monet.api.MonetContext;
import com.tencent.monet.util.MonetGLHandler;
import com.tencent.monet.util.MonetLog;

/**
 * Surface render.
 */
public class SurfaceRender {
    public EGLSurface eglSurface;
    public int surfaceWidth;
    public int surfaceHeight;
    public Surface surface;
    public MonetGLHandler renderHandler;
    public final MonetContext monetContext;
    public RenderProgram renderProgram;

    public final EGLSurface updateSurface(Surface surface2) {
        EGLSurface eGLSurface;
        MonetContext monetContext = this.monetContext;
        EglHandle eglHandle = monetContext.context();
        // A null Surface, or one that isValid reports as released, falls back to
        // EglFactory.createOffscreenSurface.
        if (surface2 == null || !surface2.isValid()) {
            eGLSurface = EglFactory.createOffscreenSurface(eglHandle.display, eglHandle.config);
        } else {
            if (eglHandle.display == EGL14.EGL_NO_DISPLAY) {
                MonetLog.error("MonetEGL14Utils", "create createWindowSurface failed!");
                // Null arises only with no display, and the EGL_NO_DISPLAY check below rejects
                // that case before null is compared with EGL_NO_SURFACE.
                eGLSurface = null;
            } else {
                eGLSurface = EGL14.eglCreateWindowSurface(eglHandle.display, eglHandle.config, surface2, new int[]{12344}, 0);
                MonetLog.log(4, "MonetEGL14Utils", "create createWindowSurface!");
            }
        }
        EGLDisplay eGLDisplay = eglHandle.display;
        EGLSurface eGLSurface2 = eglHandle.eglSurface;
        if (eGLDisplay == EGL14.EGL_NO_DISPLAY) {
            MonetLog.error("MonetEGL14Utils", "switchElgContext failed, no init!");
        } else if (eGLSurface == EGL14.EGL_NO_SURFACE) {
            MonetLog.error("MonetEGL14Utils", "switchElgContext failed, eglSurface invalid!");
        } else {
            EGLContext eGLContext = eglHandle.eglContext;
            // Detaching first means the old surface is no longer current when eglDestroySurface
            // runs, so it can be released at once rather than deferred.
            EGL14.eglMakeCurrent(eGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, eGLContext);
            EGL14.eglDestroySurface(eGLDisplay, eGLSurface2);
            EGL14.eglMakeCurrent(eGLDisplay, eGLSurface, eGLSurface, eGLContext);
            monetContext.context().eglSurface = eGLSurface;
            return eGLSurface;
        }
        MonetLog.error("MonetSurfaceRender", "updateSurface failed!");
        // Callers always get a surface back: the new one on success, otherwise the one already
        // stored in the context.
        return monetContext.context().eglSurface;
    }

    public SurfaceRender(MonetContext monetContext) {
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        this.monetContext = monetContext;
        try {
            this.renderHandler = new MonetGLHandler(monetContext.looper());
        } catch (OutOfMemoryError e) {
            MonetLog.error("MonetSurfaceRender", "MonetSurfaceRender, ex=" + e.toString());
        }
    }
}
