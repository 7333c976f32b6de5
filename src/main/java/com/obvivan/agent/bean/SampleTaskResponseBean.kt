/*
 * Gson maps the JSON "list" key onto sampleTaskList, and the class is Parcelable by writing and
 * reading that list as a string array.
 */
package com.obvivan.agent.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SampleTaskResponseBean(@SerializedName("list") var sampleTaskList: List<String>? = null) : Parcelable {

    /**
     * A null list is written as a null array, so createStringArray yields null and the null
     * survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArray()?.toList()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(sampleTaskList?.toTypedArray())
    }

    /**
     * Kotlin exposes this named companion as the static CREATOR field that Android's Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<SampleTaskResponseBean> {
        override fun createFromParcel(parcel: Parcel): SampleTaskResponseBean {
            return SampleTaskResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<SampleTaskResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
