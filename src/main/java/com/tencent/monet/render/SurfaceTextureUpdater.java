/*
 * Runs updateTexImage on the wrapped MonetSurfaceTexture; the switch has only a default branch, so
 * every index value, e.g. 0 or 5, takes the same path.
 */
package com.tencent.monet.render;

import com.tencent.monet.api.inputstream.MonetSurfaceTexture;

public final class SurfaceTextureUpdater implements Runnable {
    public final int index;
    public final MonetSurfaceTexture texture;

    public SurfaceTextureUpdater(MonetSurfaceTexture monetSurfaceTexture, int i) {
        this.index = i;
        this.texture = monetSurfaceTexture;
    }

    @Override
    public final void run() {
        switch (this.index) {
            default:
                this.texture.updateTexImage();
                return;
        }
    }
}
