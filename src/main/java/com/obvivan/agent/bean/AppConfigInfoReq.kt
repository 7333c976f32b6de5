package com.obvivan.agent.bean

import kotlinx.serialization.Serializable

/**
 * Decoding without a source key yields an empty string, not android.
 */
@Serializable
data class AppConfigInfoReq(
    val source: String = ""
) {
    // Requests built in the app always report the Android source.
    constructor(): this("android")
}
