/*
 * Decodes the home screen's welcome data from JSON: a title, an intro and suggested questions,
 * each defaulting to empty when its key is absent.
 */
package com.obvivan.agent.compose.main.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatWelcomeResp(
    // 首页标题
    @SerialName("welcome_title")
    val welcomeTitle: String = "",
    // 首页介绍
    @SerialName("welcome_content")
    val welcomeContent: String = "",
    // 推荐问列表
    @SerialName("welcome_showcases")
    val welcomeShowcases: List<ShowcaseItem> = listOf()
) : AgentBaseRespData() {

    /**
     * True if any one part has content; a response whose fields are all missing or empty counts as
     * invalid.
     */
    fun valid(): Boolean {
        return welcomeTitle.isNotEmpty() ||
                welcomeContent.isNotEmpty() ||
                welcomeShowcases.isNotEmpty()
    }

    /**
     * Neither field has a default, so a showcase lacking either key fails decoding.
     */
    @Serializable
    data class ShowcaseItem(
        @SerialName("showcase_title")
        val showcaseTitle: String,
        @SerialName("showcase_content")
        val showcaseContent: String,
    )
}
