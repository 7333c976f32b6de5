/*
 * Defers a call that takes a target and one int. Kinds 0 to 2 pass the int to a static helper. Any
 * other kind treats the int as a texture id, draws it into a j sized from the EGL surface's
 * queried width and height while holding the renderer's monitor, and then swaps buffers to present
 * the frame. A missing renderer or context, a missing display or an IllegalStateException each log
 * a message and end the run without drawing or presenting.
 */
package app.async;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import androidx.core.content.res.ResourcesCompat;

import com.tencent.monet.api.MonetContext;

import org.twebrtc.SurfaceTextureHelper;

public final class RenderTask implements java.lang.Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public RenderTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SurfaceTextureHelper.h((SurfaceTextureHelper) target, value);
                return;
            case 1:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) target, value);
				return;
			case 2:
				com.qiyukf.nimlib.m.f.d((com.qiyukf.nimlib.m.f) target, value);
				return;
			default:
				com.tencent.monet.a.m surfaceRender = (com.tencent.monet.a.m) target;
				final int textureId = value;
				MonetContext monetContext = surfaceRender.b;

				// All of these must be present: c supplies the renderer, and the context supplies
				// the EGL display and surface used below; if any is missing, the frame is skipped.
				if (surfaceRender.c == null
						|| monetContext == null || monetContext.context() == null) {
					com.tencent.monet.e.c_2.b("MonetSurfaceRender", "renderToScreen failed. monetRender is null.");
					return;
				}

				final com.tencent.monet.a.b eglHandle = surfaceRender.b.context();
				// 12375 / 12374 query the EGL surface width / height
				int screenWidth = com.tencent.monet.a.d.a(eglHandle.a, eglHandle.d, 12375);
				int screenHeight = com.tencent.monet.a.d.a(eglHandle.a, eglHandle.d, 12374);

				try {
					com.tencent.monet.a.f renderer = surfaceRender.c;
					synchronized (renderer) {
						// A new j is built on every run from the queried size, for example
						// 1080x1920, so a resized surface is matched on the next run without any
						// cached size.
						com.tencent.monet.a.j frameBuffer = new com.tencent.monet.a.j(screenWidth, screenHeight, 0);
						renderer.a(textureId, frameBuffer, renderer.c, renderer.b);
					}
					EGLDisplay egl14EglDisplay = eglHandle.a;
	                EGLSurface egl14EglSurface = eglHandle.d;
	                // A display equal to EGL_NO_DISPLAY cannot present, so the swap is skipped
	                // after logging; the draw above has already run.
	                if (egl14EglDisplay == EGL14.EGL_NO_DISPLAY) {
	                    com.tencent.monet.e.c_2.b("MonetEGL14Utils", "swapEglBuffer failed!");
	                    return;
	                }

					EGL14.eglSwapBuffers(egl14EglDisplay, egl14EglSurface);
				} catch (IllegalStateException ex) {
					com.tencent.monet.e.c_2.b("MonetSurfaceRender", "renderToScreen failed. ex=" + ex.toString());
				}

				return;
        }
    }
}
