/*
 * Carries a channel message with type, assistant, message and content strings plus optional nested
 * action parameters, mapped for Gson and sent between Android components as a Parcelable. The four
 * strings are written and read in declaration order, then the nested ChannelActionParamsBean
 * through its own Parcelable code.
 */
package com.obvivan.agent.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelDataBean(
    @SerializedName("type")
    private var type: String = "",
    @SerializedName("assistant")
    private var assistant: String = "",
    @SerializedName("message")
    private var message: String = "",
    @SerializedName("content")
    private var content: String = "",
    @SerializedName("action_params")
    private var actionParams: ChannelActionParamsBean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(assistant)
        parcel.writeString(message)
        parcel.writeString(content)
        // writeParcelable stores the class name before the object, or a null marker when
        // actionParams is null, so readParcelable can restore either case.
        parcel.writeParcelable(actionParams, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelDataBean> {
        override fun createFromParcel(parcel: Parcel): ChannelDataBean {
            // The ChannelActionParamsBean class loader lets readParcelable find that class's
            // CREATOR, and any null string read here becomes "null" through toString.
            return ChannelDataBean(
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readParcelable(ChannelActionParamsBean::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ChannelDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
