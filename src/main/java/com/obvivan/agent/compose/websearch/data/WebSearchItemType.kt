/*
 * Maps the string tags of web search progress stages to singleton subtypes, so callers can compare
 * stages by identity instead of by raw text.
 */
package com.obvivan.agent.compose.websearch.data

sealed class WebSearchItemType(val type: String) {
    data object ItemThinkingStart : WebSearchItemType("thinking_start")
    data object ItemSearchKeyword : WebSearchItemType("search_keyword")
    data object ItemSearchProcessing : WebSearchItemType("search_processing")
    data object ItemSearchStart : WebSearchItemType("tool_start")
    data object ItemSearchComplete : WebSearchItemType("tool_finish")
    data object ItemThinkingFinished : WebSearchItemType("thinking_finished")
    data object Idle : WebSearchItemType("idle")
    companion object {
        /**
         * Matches each subtype's tag exactly and case-sensitively, and falls back to Idle for
         * unknown or empty input; for example "tool_finish" gives ItemSearchComplete, but
         * "Tool_Finish" gives Idle.
         */
        fun toDataType(type: String): WebSearchItemType {
            return when (type) {
                "thinking_start" -> ItemThinkingStart
                "search_keyword" -> ItemSearchKeyword
                "search_processing" -> ItemSearchProcessing
                "tool_start" -> ItemSearchStart
                "tool_finish" -> ItemSearchComplete
                "thinking_finished" -> ItemThinkingFinished
                else -> Idle
            }
        }
    }

    fun itemSearchComplete(): Boolean {
        // Data objects are singletons, so this is true only for the ItemSearchComplete instance.
        return this == ItemSearchComplete
    }
}
