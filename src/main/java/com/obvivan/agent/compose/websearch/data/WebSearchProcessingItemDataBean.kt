/*
 * Serializable plain-string form of the same result fields, with websiteName read from the
 * website_name key; absent keys default to empty strings.
 */
package com.obvivan.agent.compose.websearch.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebSearchProcessingItemDataBean(
    val url: String = "",
    val title: String = "",
    val image: String = "",
    val text: String = "",
    // ! 站点图标 源头就是data url encoded base64 需要base64解码后加载
    val icon: String = "",
    @SerialName("website_name")
    val websiteName: String = "",
) {

    /**
     * Accepts every instance, even one whose fields are all empty.
     */
    fun valid(): Boolean {
        return true
    }
}
