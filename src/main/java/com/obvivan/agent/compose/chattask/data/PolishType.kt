/*
 * Maps a streamed text tag onto a fixed set of singleton polish states, each keeping its own tag
 * string; complete() and idle() test for the final and fallback states.
 */
package com.obvivan.agent.compose.chattask.data

sealed class PolishType(val type: String) {

    fun complete(): Boolean {
        return this == MarkdownFinish
    }

    fun idle(): Boolean {
        return this == Idle
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Markdown" or any unknown tag yields Idle.
         */
        fun toDataType(type: String): PolishType {
            return when (type) {
                "markdown_start" -> MarkdownStart
                "markdown" -> Markdown
                "markdown_finish" -> MarkdownFinish
                else -> Idle
            }
        }
    }

    data object Idle : PolishType("idle")
    data object MarkdownStart : PolishType("markdown_start")
    data object Markdown : PolishType("markdown")
    data object MarkdownFinish : PolishType("markdown_finish")
}
