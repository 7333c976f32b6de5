/*
 * Gson-mapped connection reply from the server that carries a type, a label and a numeric code.
 */
package com.tencent.tcr.sdk.plugin.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ConnectResponse {
    @SerializedName("type")
    public String type;
    @SerializedName("label")
    public String label;
    @SerializedName("code")
    public int code;

    @NonNull
    @Override
    public String toString() {
        // The log text shows only the code and label; type is left out.
        return "ConnectResp{" +
                "code=" + code +
                ", label=" + label +
                '}';
    }
}
