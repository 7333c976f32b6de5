/*
 * Gson-mapped snapshot of the remote screen's geometry, CPU and GPU usage, cursor visibility,
 * timestamp and orientation. It implements a validity check so that incomplete snapshots can be
 * rejected.
 */
package com.tencent.tcr.sdk.plugin.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class KmRemoteDeviceEnv implements ICheckable {

    @SerializedName("screen_width")
    public int width;

    @SerializedName("screen_height")
    public int height;

    @SerializedName("screen_left")
    public int left;

    @SerializedName("screen_top")
    public int top;

    @SerializedName("cpu_usage")
    public String cpu;

    @SerializedName("gpu_usage")
    public String gpu;

    @SerializedName("cursor_showing")
    public boolean cursorShowing;

    @SerializedName("millisecond")
    public long millisecond;

    @SerializedName("orientation")
    public int orientation;



    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        KmRemoteDeviceEnv other = (KmRemoteDeviceEnv) o;
        if (width != other.width)
            return false;
        if (height != other.height)
            return false;
        if (left != other.left)
            return false;
        if (top != other.top)
            return false;
        if (cpu == null) {
            if (other.cpu != null)
                return false;
        } else if (!cpu.equals(other.cpu))
            return false;
        if (gpu == null) {
            if (other.gpu != null)
                return false;
        } else if (!gpu.equals(other.gpu))
            return false;
        if (cursorShowing != other.cursorShowing)
            return false;
        return millisecond == other.millisecond;
    }

    @Override
    public boolean isValid() {
        return width > 0
                && height > 0
                && !TextUtils.isEmpty(cpu)
                && !TextUtils.isEmpty(gpu);
    }

    @Override
    public String toString() {
        return "KmPcEnv{" +
                "width=" + width +
                ", height=" + height +
                ", left=" + left +
                ", top=" + top +
                ", cpu='" + cpu + '\'' +
                ", gpu='" + gpu + '\'' +
                ", cursorShowing=" + cursorShowing +
                ", millisecond=" + millisecond +
                ", orientation=" + orientation +
                '}';
    }
}
