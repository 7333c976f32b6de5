/*
 * Generates GL texture names and sets four parameters on each, resolving a sampler-type key to its
 * bind target through the static targetMap; the finished texture is left unbound on the first
 * texture unit.
 */
package com.tencent.monet.render;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import com.tencent.monet.util.MonetLog;

import java.util.HashMap;

/**
 * Gltexture helper.
 */
@TargetApi(17)
public class GlTextureHelper {
    public static final HashMap<Integer, Integer> targetMap = new HashMap<>();

    static {
        // Maps sampler types to the texture targets they bind to.
        targetMap.put(35678, 3553);
        targetMap.put(36198, 36197);
    }

    public static int generateTextureId(int i) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(getTarget(i), iArr[0]);
        GLES20.glTexParameterf(getTarget(i), 10240, 9729.0f);
        GLES20.glTexParameterf(getTarget(i), 10241, 9729.0f);
        GLES20.glTexParameteri(getTarget(i), 10242, 33071);
        GLES20.glTexParameteri(getTarget(i), 10243, 33071);
        GLES20.glBindTexture(getTarget(i), 0);
        MonetLog.log(4, "MonetGLTextureHelper", "generateTextureId:" + iArr[0]);
        return iArr[0];
    }

    public static int getTarget(int i) {
        // A key missing from targetMap makes get return null and intValue throw
        // NullPointerException; getTarget(36198) yields 36197.
        return targetMap.get(Integer.valueOf(i)).intValue();
    }
}
