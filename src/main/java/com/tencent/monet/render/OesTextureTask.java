/*
 * Runs one of two GL jobs on an OesRender: mode 0 prepares it, makes a texture for key 36198
 * wrapped in a MonetSurfaceTexture and records the name in glTexture, while any other mode deletes
 * that texture.
 */
package com.tencent.monet.render;

import android.opengl.GLES20;

import com.tencent.monet.api.inputstream.MonetSurfaceTexture;
import com.tencent.monet.util.MonetLog;

public final class OesTextureTask implements Runnable {
    public final int mode;
    public final OesRender render;

    public OesTextureTask(OesRender oesRender, int i) {
        this.mode = i;
        this.render = oesRender;
    }

    @Override
    public final void run() {
        int i = 0;
        OesRender oesRender = this.render;
        switch (this.mode) {
            default:
                int glTexture = oesRender.glTexture;
                if (glTexture > 0) {
                    GLES20.glDeleteTextures(1, new int[]{glTexture}, 0);
                    return;
                }
                return;
            case 0:
                try {
                    oesRender.prepare();
                    i = GlTextureHelper.generateTextureId(36198);
                    // glGenTextures names are positive, so 0 means no texture and the wrapper is
                    // built only for a real name.
                    if (i > 0) {
                        oesRender.surfaceTexture = new MonetSurfaceTexture(i);
                    }
                } catch (IllegalStateException e) {
                    MonetLog.error("MonetOESRender", "getOESTextureId failed!");
                    oesRender.oesTexture = null;
                }
                // If generateTextureId threw, i is still 0; if only the MonetSurfaceTexture
                // constructor threw, the generated name is kept.
                oesRender.glTexture = i;
                return;
        }
    }
}
