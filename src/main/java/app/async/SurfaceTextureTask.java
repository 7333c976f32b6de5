/*
 * Defers one call on a SurfaceTextureHelper. Kinds 0 to 3 select its static methods d, g, e and c
 * in that order, and any other kind selects b, so the caller picks the step when the task is
 * built.
 */
package app.async;

import org.twebrtc.SurfaceTextureHelper;

public final class SurfaceTextureTask implements java.lang.Runnable {
    public final int kind;
    public final SurfaceTextureHelper helper;

    public SurfaceTextureTask(SurfaceTextureHelper helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SurfaceTextureHelper.d(helper);
                return;
            case 1:
				SurfaceTextureHelper.g(helper);
				return;
			case 2:
				SurfaceTextureHelper.e(helper);
				return;
			case 3:
				SurfaceTextureHelper.c(helper);
				return;
			default:
				SurfaceTextureHelper.b(helper);
        }
    }
}
