/*
 * Gson-mapped video width and height in the form the server sends them.
 */
package com.tencent.tcr.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

public class VideoResolution {

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @Override
    public String toString() {
        return "VideoResolution{" +
                "+ width=" + width +
                ", + height=" + height +
                '}';
    }
}
