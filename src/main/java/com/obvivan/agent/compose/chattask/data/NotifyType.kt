/*
 * Maps a notification's string status tag onto a closed set of singleton states. Callers parse a
 * raw tag once with toDataType and then test the result against these objects instead of comparing
 * strings. Each state carries its tag in type, and any tag with no listed branch parses to Idle.
 */
package com.obvivan.agent.compose.chattask.data

/**
 * type holds the exact tag that toDataType matches against, so tags must stay distinct across
 * subclasses or the earliest matching branch wins.
 */
sealed class NotifyType(val type: String) {

    /**
     * idle状态
     */
    data object Idle : NotifyType("idle")

    /**
     * 普通模式
     */
    data object TaskDoing : NotifyType("task_doing")

    /**
     * 问答模式
     */
    data object TaskClarifying : NotifyType("task_clarifying")

    /**
     * todo任务风格回复
     */
    data object TaskTodoDone : NotifyType("task_todo_done")

    /**
     * 子任务完成
     */
    data object TaskSubDone : NotifyType("task_sub_done")


    /**
     * chat模式
     */
    data object ChatPolishing : NotifyType("chat_polishing")

    /**
     * chat完成模式
     */
    data object ChatPolishDone : NotifyType("chat_polish_done")

    /**
     * task完成开始润色
     */
    data object QueryDone : NotifyType("query_done")

    /**
     * task润色中
     */
    data object TaskPolishing : NotifyType("task_polishing")

    /**
     * task润色完成
     */
    data object TaskPolishDone : NotifyType("task_polish_done")

    /**
     * 工作台执行
     */
    data object QueryStarting : NotifyType("query_starting")

    /**
     * 搜索中
     */
    data object WebSearchDoing : NotifyType("websearch_doing")

    /**
     * 搜索结束
     */
    data object WebSearchDone : NotifyType("websearch_done")

    /**
     * A data object equals only its own instance, so this is true only when the state is
     * QueryStarting.
     */
    fun isQueryStarting() = equals(QueryStarting)

    fun isQueryDone() = equals(QueryDone)

    companion object {

        /**
         * Matching is exact and case-sensitive. Idle has no branch of its own, so "idle" and every
         * unlisted tag (e.g. "task_done") both reach else and return Idle.
         */
        fun toDataType(type: String): NotifyType {
            return when (type) {
                TaskDoing.type -> TaskDoing
                NotifyType.ChatPolishing.type -> ChatPolishing
                QueryDone.type -> QueryDone
                TaskPolishing.type -> TaskPolishing
                TaskPolishDone.type -> TaskPolishDone
                QueryStarting.type -> QueryStarting
                WebSearchDoing.type -> WebSearchDoing
                WebSearchDone.type -> WebSearchDone
                NotifyType.ChatPolishDone.type -> ChatPolishDone
                TaskClarifying.type -> TaskClarifying
                TaskTodoDone.type -> TaskTodoDone
                TaskSubDone.type -> TaskSubDone
                else -> Idle
            }
        }
    }
}
