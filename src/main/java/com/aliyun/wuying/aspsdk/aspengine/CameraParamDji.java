package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

/**
 * Mutable serializable camera parameters: width, height and pixel format, all starting at 0.
 */
public final class CameraParamDji implements Serializable {

    public int width = 0;
    public int height = 0;
    public int pixelFormat = 0;

    @Override
    public String toString() {
        // The text always ends with reserved=0, which does not come from any field of this class.
        return "CameraParamDji{" +
                "width=" + this.width +
                ",height=" + this.height +
                ",pixelFormat=" + this.pixelFormat +
                ",reserved=0" +
                "}";
    }
}
