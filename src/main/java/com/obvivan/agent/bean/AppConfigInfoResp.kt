/*
 * A decoded configuration response that maps snake_case JSON keys onto properties; every field has
 * a default, so missing keys still decode.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The word_list key lands in sensitiveList, a mutable list that callers may change.
 */
@Serializable
data class AppConfigInfoResp(
    @SerialName("h5_conf")
    val h5Conf: H5 = H5(),
    @SerialName("app_list")
    val appList: List<AppPromptInfo> = listOf(),
    @SerialName("word_list")
    val sensitiveList: MutableList<String> = mutableListOf(),
    @SerialName("onboarding")
    val taskOnboarding: String = "",
    @SerialName("privacy_notice")
    val privacyNotice: PrivacyNotice = PrivacyNotice(),
    @SerialName("push_frequency")
    val pushFrequency: Long = 0L
) : AgentBaseRespData()
