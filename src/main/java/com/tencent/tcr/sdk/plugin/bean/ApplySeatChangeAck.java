/*
 * Gson-mapped message that submits a seat change for a user, naming the target role and seat
 * index, with value equality over those three fields.
 */
package com.tencent.tcr.sdk.plugin.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ApplySeatChangeAck {
    /**
     * This is a fixed message type, serialized along with the other fields.
     */
    @SerializedName("type")
    public String type = "submit_seat_change";

    @SerializedName("to_role")
    public String role;

    @SerializedName("seat_index")
    public int seatIndex;

    @SerializedName("user_id")
    public String userID;


    public ApplySeatChangeAck(String userID, String role, int seatIndex) {
        this.userID = userID;
        this.role = role;
        this.seatIndex = seatIndex;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplySeatChangeAck ack = (ApplySeatChangeAck) o;
        // userID and role must be non-null here, because equals is called on them directly.
        return seatIndex == ack.seatIndex && userID.equals(ack.userID) && role.equals(ack.role);
    }

    @Override
    public int hashCode() {
        // The hash is the sum of the userID hash, the role hash and seatIndex. Objects that are
        // equal under equals therefore always get the same hash.
        int result = userID.hashCode();
        result += role.toString().hashCode();
        result += seatIndex;
        return result;
    }
}
