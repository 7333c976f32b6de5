/*
 * Gson-mapped cursor state report: a state string plus a millisecond value, with a helper that
 * turns the state string into a flag.
 */
package com.tencent.tcr.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

public class CursorStateResponse {
    @SerializedName("type")
    public String type;

    @SerializedName("state")
    public String state;

    /**
     * Returns true only for the exact string "showing". Any other value gives false, and a null
     * state throws NullPointerException.
     */
    public static boolean getState(String state) {
        return state.equals("showing");
    }

    @SerializedName("millisecond")
    public int millisecond;

    @Override
    public String toString() {
        return "CursorState{" +
                "type='" + type + '\'' +
                ", state='" + state + '\'' +
                ", millisecond=" + millisecond +
                '}';
    }
}
