/*
 * Computes summary values for a task view from one snapshot list whose element type depends on
 * kind. The list holds ActionItem for kind 0, TaskMessageItemMessage for kinds 1 and 2, and
 * TaskCardLinkItem for the rest. Elements are cast when used, so a list of another type throws
 * ClassCastException once the code reaches an element. Each call recomputes the result from the
 * list's current contents.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.websearch.data.TaskMessageItemMessage
import com.obvivan.agent.compose.websearch.data.WebSearchItemType

/**
 * Derives a value from [list]:
 * 0 running actions, 1 search title, 2 whether the last item has keywords,
 * 3 and 5 number of card links with pictures, 4 and others the first five of them.
 */
class TaskSummaryProvider(private val list: SnapshotStateList<out Any>, private val kind: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Keeps actions that have started but not finished; both idle and finished actions
                // drop out.
                list.filter {
                    !(it as ActionItem).action.value.idle()
                            && !it.action.value.finish()
                }
            }
            // The title depends only on the last item, and every state before ItemSearchComplete
            // counts as still running. An empty list gives the same text as a running search
            // without an mcpName.
            1 -> {
                if (list.isNotEmpty()) {
                    val state = (list.last() as TaskMessageItemMessage).webSearchItemState
                    val mcpName = (list.last() as TaskMessageItemMessage).mcpName
                    when (state.value) {
                        WebSearchItemType.ItemThinkingStart,
                        WebSearchItemType.Idle,
                        WebSearchItemType.ItemThinkingFinished,
                        WebSearchItemType.ItemSearchStart,
                        WebSearchItemType.ItemSearchKeyword,
                        WebSearchItemType.ItemSearchProcessing -> {
                            // A non-empty mcpName selects the string with the name inserted into
                            // it.
                            if (mcpName.value.isNotEmpty()) {
                                "正在调用${mcpName.value}"
                            } else {
                                "正在搜索中"
                            }

                        }

                        // The completed state uses the second pair of strings, again choosing by
                        // whether mcpName is empty.
                        WebSearchItemType.ItemSearchComplete -> {
                            if (mcpName.value.isNotEmpty()) {
                              "已调用${mcpName.value}"
                            } else {
                                "搜索完成"
                            }
                        }
                    }
                } else {
                    "正在搜索中"
                }
            }
            2 -> {
                // Only the last item's keyword counts. An empty list short-circuits to false
                // before last() could throw.
                list.isNotEmpty() && (list.last() as TaskMessageItemMessage).keyword.value.isNotEmpty()
            }
            // Kinds 3 and 5 both count the links with a non-empty picUrl. For example, 7 links of
            // which 6 have pictures give 6.
            3 -> {
                list.filter {
                    (it as TaskCardLinkItem).picUrl.isNotEmpty()
                }.count()
            }
            // Returns the first five pictured links in list order, so with 6 pictured links the
            // sixth is dropped. A kind 3 count above five is the case in which
            // CardLinksScopeBuilder adds its more tile.
            4 -> {
                list.filter {
                    (it as TaskCardLinkItem).picUrl.isNotEmpty()
                }.take(5)
            }
            5 -> {
                list.filter {
                    (it as TaskCardLinkItem).picUrl.isNotEmpty()
                }.size
            }
            else -> {
                // Any kind above 5 gets the same first-five result as kind 4.
                list.filter {
                    (it as TaskCardLinkItem).picUrl.isNotEmpty()
                }.take(5)
            }
        }
    }

}
