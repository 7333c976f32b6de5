/*
 * Models the progress of a web search as a closed set of singleton states, each carrying the
 * string it maps from, and toDataType turns such a string back into a state.
 */
package com.obvivan.agent.compose.websearch.data

// ── 任务状态密封类 ──────────────────────────────────────────

sealed class WebSearchType(val type: String) {
    /**
     * Idle is both the default state of a new task message and the fallback for any string
     * toDataType does not know.
     */
    data object Idle : WebSearchType(type = "idle")              // 空闲状态
    data object Start : WebSearchType(type = "websearch_start")  // 网络搜索开始
    data object Canceling : WebSearchType(type = "canceling")    // 取消中状态
    data object Canceled : WebSearchType(type = "canceled")      // 已取消状态
    data object Complete : WebSearchType(type = "websearch_complete")  // 网络搜索完成
    data object Failed : WebSearchType(type = "failed")          // 网络搜索失败

    companion object {
        /**
         * 根据字符串类型转换为 WebSearchType，未知类型返回 Idle
         * @param type 类型字符串
         * @return 对应的 WebSearchType
         */
        fun toDataType(type: kotlin.String): WebSearchType {
            // Matching is exact and case-sensitive: for example, "websearch_start" gives Start,
            // but "WebSearch_Start" falls through to Idle, as does "idle" itself.
            return when (type) {
                "websearch_start" -> Start
                "canceling" -> Canceling
                "canceled" -> Canceled
                "websearch_complete" -> Complete
                "failed" -> Failed
                else -> Idle
            }
        }
    }
}
