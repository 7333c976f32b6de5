/*
 * Parcelable record of a nullable sessionId and a Long time, both mutable and defaulting to null
 * and zero.
 */
package com.obvivan.agent.bean

import android.os.Parcel
import android.os.Parcelable

data class SessionCacheBean(
    var sessionId: String? = null,
    var time: Long = 0,
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel wrote them, string then long; swapping either
     * side would misread the parcel.
     */
    constructor(parcel: Parcel) : this() {
        sessionId = parcel.readString()
        time = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SessionCacheBean> {
        override fun createFromParcel(parcel: Parcel): SessionCacheBean = SessionCacheBean(parcel)
        override fun newArray(size: Int): Array<SessionCacheBean?> = arrayOfNulls(size)
    }
}
