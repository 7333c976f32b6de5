/*
 * Models a fixed set of markdown states as singleton objects, each holding a string tag;
 * toDataType maps a tag back to its object, and complete and idle test for the finish and idle
 * states.
 */
package com.obvivan.agent.compose.websearch.data

sealed class MarkdownType(val type: String) {
    data object Idle : MarkdownType("idle")
    data object Markdown : MarkdownType("markdown")
    data object MarkdownStart : MarkdownType("markdown_start")
    data object MarkdownFinish : MarkdownType("markdown_finish")
    data object Canceled : MarkdownType("canceled")
    data object Failed : MarkdownType("failed")
    data object Canceling :  MarkdownType("canceling")

    fun complete(): Boolean {
        return this == MarkdownFinish
    }

    fun idle(): Boolean {
        return this == Idle
    }

    companion object {
        /**
         * Unlisted tags, such as "idle" itself or any unknown string, fall through the else branch
         * to Idle.
         */
        fun toDataType(type: String): MarkdownType = when (type) {
            "markdown_start" -> MarkdownStart
            "markdown" -> Markdown
            "canceling" -> Canceling
            "failed" -> Failed
            "canceled" -> Canceled
            "markdown_finish" -> MarkdownFinish
            else -> Idle
        }
    }

}
