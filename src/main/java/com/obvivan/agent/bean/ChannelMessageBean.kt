/*
 * Holds one channel message (type, session id, optional ChannelDataBean payload, time text,
 * timestamp, trace), with JSON keys mapped by Gson annotations. It is also Parcelable:
 * writeToParcel writes the six fields in a fixed order and CREATOR reads them back in that same
 * order.
 */
package com.obvivan.agent.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelMessageBean(
    @SerializedName("type")
    private var type: String = "",

    @SerializedName("session_id")
    private var sessionId: String = "",

    @SerializedName("data")
    private var data: ChannelDataBean? = null,

    @SerializedName("time")
    private var time: String = "",

    @SerializedName("timestamp")
    private var timestamp: Long = 0L,

    @SerializedName("trace")
    private var trace: String = "",
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ChannelMessageBean> {
        override fun createFromParcel(parcel: Parcel): ChannelMessageBean {
            // The reads must follow writeToParcel's field order exactly, because a Parcel holds no
            // field names; the payload is rebuilt with ChannelDataBean's class loader.
            return ChannelMessageBean(
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readParcelable(ChannelDataBean::class.java.classLoader),
                parcel.readString().toString(),
                parcel.readLong(),
                parcel.readString().toString(),
            )
        }

        override fun newArray(size: Int): Array<ChannelMessageBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any reordering here must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(sessionId)
        parcel.writeParcelable(data, flags)
        parcel.writeString(time)
        parcel.writeLong(timestamp)
        parcel.writeString(trace)
    }
}
