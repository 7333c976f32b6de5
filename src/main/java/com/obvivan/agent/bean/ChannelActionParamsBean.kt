/*
 * Carries an app and instruction pair, named for Gson through SerializedName and passed between
 * Android components as a Parcelable; writeToParcel and createFromParcel must keep the same field
 * order.
 */
package com.obvivan.agent.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelActionParamsBean(
    @SerializedName("app")
    private var app: String = "",
    @SerializedName("instruction")
    private var instruction: String = "",
) : Parcelable {

    /**
     * Writes app before instruction, the order createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app)
        parcel.writeString(instruction)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelActionParamsBean> {
        override fun createFromParcel(parcel: Parcel): ChannelActionParamsBean {
            // readString can return null, and toString turns that into the text "null" rather than
            // an empty string.
            return ChannelActionParamsBean(
                parcel.readString().toString(),
                parcel.readString().toString(),
            )
        }

        override fun newArray(size: Int): Array<ChannelActionParamsBean?> {
            return arrayOfNulls(size)
        }
    }
}
