/*
 * Gson-deserialized left, right and height integers, each zero by default and private to this
 * class.
 */
package com.obvivan.agent.bean

import com.google.gson.annotations.SerializedName

data class SensitiveCheckBean(
    @SerializedName("left")
    private val left: Int = 0,

    @SerializedName("right")
    private val right: Int = 0,

    @SerializedName("height")
    private val height: Int = 0,
) {
}
