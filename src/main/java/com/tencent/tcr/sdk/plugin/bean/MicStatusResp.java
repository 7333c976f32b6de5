/*
 * Gson-mapped reply about a user's microphone, holding a result code, a microphone status and the
 * user id. The constants name code values 0, 1002 and 1004.
 */
package com.tencent.tcr.sdk.plugin.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MicStatusResp {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NO_AUTHORIZED = 1002;
    public static final int STATUS_NO_SUCH_USER = 1004;

    @SerializedName("type")
    public String type;

    @SerializedName("code")
    public int code;

    /**
     * The JSON key "status" fills micStatus, which is separate from code.
     */
    @SerializedName("status")
    public int micStatus;


    @SerializedName("user_id")
    public String userId;


    @NonNull
    @Override
    public String toString() {
        return "MicStatusResp{" +
                "type='" + type + '\'' +
                ", code=" + code +
                ", micStatus=" + micStatus +
                ", userId='" + userId + '\'' +
                '}';
    }
}
