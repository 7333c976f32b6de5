/*
 * Serializable request body holding one string, short, which is empty by default.
 */
package com.obvivan.agent.bean

import kotlinx.serialization.Serializable

@Serializable
data class ShortcutSearchReq(
    val short: String = "",
)
