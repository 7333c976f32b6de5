/*
 * Gson-mapped software decoding settings: an enable flag and a decoding thread count.
 */
package com.tencent.tcr.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

public class SoftwareDecoding {

    @SerializedName("enabled")
    public boolean enabled;

    /**
     * Gson leaves this at 0 when the key is absent.
     */
    @SerializedName("decoding_threads_num")
    public int decodingThreadsNum;

    @Override
    public String toString() {
        return "SoftwareDecoding{" +
                "enabled=" + enabled +
                ", decodingThreadsNum=" + decodingThreadsNum +
                '}';
    }
}
