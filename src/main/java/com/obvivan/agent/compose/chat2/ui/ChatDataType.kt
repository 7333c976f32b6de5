/*
 * Maps the string type tags of chat data onto a closed set of singleton objects, each holding its
 * tag in value. fromValue turns an incoming tag back into its object by exact string match, and
 * any tag without a branch becomes Idle, so decoding never throws. Several objects carry tags
 * unlike their names, such as the tool_ and data_ prefixes, so the tag string, not the object
 * name, decides the match.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class ChatDataType(val value: String) {
    // text
    data object Text : ChatDataType("text")

    /**
     * Idle is also what fromValue returns for unknown tags, so a real "idle" tag and an
     * unrecognized one decode to the same object.
     */
    data object Idle : ChatDataType("idle")
    // reasoning
    data object ThinkingStart : ChatDataType("thinking_start")
    data object ThinkingFinished : ChatDataType("thinking_finished")

    // web search type（websearch_start/complete）
    data object WebSearchStart : ChatDataType("websearch_start")
    data object WebSearchComplete : ChatDataType("websearch_complete")

    /**
     * This and SearchComplete are matched by the tool_start and tool_finish tags, not by
     * search-named strings.
     */
    data object SearchStart : ChatDataType("tool_start")
    data object SearchKeyword : ChatDataType("search_keyword")
    data object SearchProcessing : ChatDataType("search_processing")
    data object SearchComplete : ChatDataType("tool_finish")

    // markdown
    data object MarkdownStart : ChatDataType("markdown_start")
    data object Markdown : ChatDataType("markdown")
    data object MarkdownFinish : ChatDataType("markdown_finish")
    data object MarkdownInSensitive : ChatDataType("markdown_insensitive")

    // search keyword
    data object McpKeyword : ChatDataType("mcp_keyword")

    data object DetectIntent : ChatDataType("data_detect_intent")

    // ref link
    data object RefLink : ChatDataType("ref_link")
    data object CardLink : ChatDataType("card_link")
    data object TaskDone: ChatDataType("task_done")

    // agent mode
    data object AgentPlan : ChatDataType("data_todo")
    data object AgentExecuting : ChatDataType("data_agent")
    data object AgentProcessing : ChatDataType("data_processing")
    data object AgentRecommend : ChatDataType("data_recommend")
    data object AgentClarify : ChatDataType("data_clarify")
    data object SubTaskDone: ChatDataType("sub_task_done")
    data object AgentInstruction : ChatDataType("data_instruction")

    companion object {
        /**
         * Compares against each object's value with case-sensitive equality, so "Text" or an empty
         * string yields Idle. A new object needs its own branch here, or its tag will decode as
         * Idle.
         */
        fun fromValue(value: String): ChatDataType {
            return when (value) {
                Text.value -> Text
                SearchStart.value -> SearchStart
                SearchKeyword.value -> SearchKeyword
                SearchProcessing.value -> SearchProcessing
                SearchComplete.value -> SearchComplete
                WebSearchStart.value -> WebSearchStart
                WebSearchComplete.value -> WebSearchComplete
                ThinkingStart.value -> ThinkingStart
                ThinkingFinished.value -> ThinkingFinished
                RefLink.value -> RefLink
                CardLink.value -> CardLink
                AgentProcessing.value -> AgentProcessing
                AgentPlan.value -> AgentPlan
                AgentExecuting.value -> AgentExecuting
                AgentRecommend.value -> AgentRecommend
                AgentClarify.value -> AgentClarify
                AgentInstruction.value -> AgentInstruction
                DetectIntent.value -> DetectIntent
                SubTaskDone.value -> SubTaskDone
                Idle.value -> Idle
                MarkdownStart.value -> MarkdownStart
                Markdown.value -> Markdown
                MarkdownFinish.value -> MarkdownFinish
                MarkdownInSensitive.value -> MarkdownInSensitive
                McpKeyword.value -> McpKeyword
                TaskDone.value -> TaskDone
                else -> {
                    // unknown types fall back to Idle
                    Idle
                }
            }
        }
    }
}
