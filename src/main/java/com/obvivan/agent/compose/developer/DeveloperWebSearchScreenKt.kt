/*
 * Renders a developer screen that lists web search messages from a view model as plain key/value
 * rows for inspection. The screen reads the current UI state from the view model and sends every
 * user action (system back, title bar callback, refresh button) to the view model's take method
 * through DeepResearchEventSender, each with its own integer code. Each list entry is dispatched
 * by message type to one of two preview composables, which write out each field, unwrapping its
 * value holder, and indent nested collections beneath it.
 */
package com.obvivan.agent.compose.developer

import androidx.activity.compose.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.compose.deepresearch.DeepResearchEventSender
import com.obvivan.agent.compose.developer.ui.DeveloperCommonTitleBar
import com.obvivan.agent.compose.developer.viewmodel.DeveloperWebSearchViewModel
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.websearch.data.McpMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage

/**
 * Fetches uiState from getIntent on each composition, so the list shows whatever webSearchList
 * holds at that moment.
 */
@Composable
fun DeveloperWebSearchScreen(viewModel: DeveloperWebSearchViewModel) {
    val uiState = viewModel.getIntent()
    val onEvent = viewModel::take
    // System back, the title bar's callback and the refresh button all go to the same
    // viewModel.take, with codes 25, 26 and 27 telling them apart.
    BackHandler(onBack = DeepResearchEventSender(onEvent, 25))

    DeveloperCommonTitleBar("Web Search任务列表", DeepResearchEventSender(onEvent, 26)) {
        ColoredAgentButton(Modifier.fillMaxWidth().height(48.dp)
                                   .padding(horizontal = 16.dp, vertical = 8.dp),
            enabled = true,
            text = "刷新",
            textStyle = TextStyle(fontSize = 16.sp,
                              fontWeight = FontWeight.W500,
                              lineHeight = 24.sp),
            textColor = Color.White,
            buttonColor = Color(color = 0xFF161D1F),
            onClick = DeepResearchEventSender(onEvent, 27))

        // Padding comes before clip and background, so the rounded grey panel sits inside the 16dp
        // side margins instead of reaching the screen edges.
        LazyColumn(Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
                       .fillMaxSize()
                       .clip(RoundedCornerShape(12.dp))
                       .background(Color(color = 0xFFF4F7F7))) {
            // Items are keyed by position only and the index is unused; the list is rebuilt from
            // uiState.webSearchList on each pass.
            itemsIndexed(uiState.webSearchList) { _, message ->
                SelectionContainer {
                    // Only task and result messages draw content; any other type leaves the
                    // selection container empty, but the divider below is still drawn for it.
                    when (message) {
                        is WebSearchTaskMessage -> WebSearchTaskPreview(message)
                        is WebSearchResultMessage -> WebSearchResultPreview(message)
                        else -> {}
                    }
                }
                // This sits outside SelectionContainer, so a divider follows every entry, the last
                // one included, and is never part of the selectable text.
                Box(Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(4.dp)).background(Color.DarkGray))
            }
        }
    }
}

/**
 * Writes one row per scalar field, then three indented blocks for the keyword map, card links and
 * reference links; an empty collection adds no rows.
 */
@Composable
fun WebSearchResultPreview(message: WebSearchResultMessage) {
    Column(Modifier.fillMaxWidth().wrapContentHeight()) {
        TextKeyValue("conversationId", message.conversationId)
        TextKeyValue("messageId", "${message.messageId.value}")
        TextKeyValue("requestId", "${message.requestId.value}")
        TextKeyValue("markdownState", "${message.markdownState.value.type}")
        TextKeyValue("text", message.text.value)
        TextKeyValue("isHighlight", "${message.isHighlight.value}")
        TextKeyValue("property", message.property.value)
        Column(Modifier.padding(start = 16.dp)) {
            // Each map entry gets its own row labelled with its key, so keywordMap {"a" to "x"}
            // yields the label "keywordMap[a]" with "x".
            message.keywordMap.value.forEach { (key, value) ->
                TextKeyValue("keywordMap[$key]", value)
            }
        }
        Column(Modifier.padding(start = 16.dp)) {
            // Each card link adds five rows tagged with its list index, so a two-link list yields
            // ten rows from cardLink[0].picUrl to cardLink[1].mcpName.
            message.cardLinks.forEachIndexed { i, cardLink ->
                TextKeyValue("cardLink[$i].picUrl", cardLink.picUrl)
                TextKeyValue("cardLink[$i].pageUrl", cardLink.pageUrl)
                TextKeyValue("cardLink[$i].title", cardLink.title)
                TextKeyValue("cardLink[$i].mcpIcon", cardLink.mcpIcon)
                TextKeyValue("cardLink[$i].mcpName", cardLink.mcpName)
            }
        }
        Column(Modifier.padding(start = 16.dp)) {
            message.refLinks.forEachIndexed { i, refLink ->
                TextKeyValue("refLink[$i].title", refLink.refLink)
            }
        }
    }
}

/**
 * Shows the task's own fields, then the number of sub-items, then every sub-item's fields indented
 * 20dp beneath.
 */
@Composable
fun WebSearchTaskPreview(message: WebSearchTaskMessage) {
    Column(Modifier.fillMaxWidth().wrapContentHeight()) {
        TextKeyValue("conversationId", message.conversationId)
        TextKeyValue("messageId", "${message.messageId.value}")
        TextKeyValue("requestId", "${message.requestId.value}")
        TextKeyValue("webSearchState", "${message.webSearchState.value.type}")
        // Only the count is shown here; the items themselves are written out in the indented
        // column below.
        TextKeyValue("messageItemList", "${message.messageItemList.value.size}")
        Column(Modifier.padding(start = 20.dp).fillMaxWidth().wrapContentHeight()) {
            // The index is discarded; each item is matched by type, and types other than the two
            // handled draw nothing but still get the trailing spacer.
            message.messageItemList.value.forEachIndexed { _, messageItem ->
                when (messageItem) {
                    is McpMessageItem -> {
                        TextKeyValue("conversationId", messageItem.conversationId)
                        TextKeyValue("messageId", "${messageItem.messageId.value}")
                        TextKeyValue("requestId", "${messageItem.requestId.value}")
                        TextKeyValue("taskId", messageItem.taskId)
                        TextKeyValue("subTaskId", messageItem.subTaskId)
                        TextKeyValue("mcpName", messageItem.mcpName.value)
                        TextKeyValue("mcpIcon", messageItem.mcpIcon.value)
                        // Keywords are joined with ", ", so ["a", "b"] shows as "a, b" and an
                        // empty list as an empty string.
                        TextKeyValue("keyword",
                            messageItem.keyword.value.joinToString(", "))
                        TextKeyValue("webSearchItemState",
                            "${messageItem.webSearchItemState.value.type}")
                    }

                    is WebSearchMessageItem -> {
                        TextKeyValue("conversationId", messageItem.conversationId)
                        TextKeyValue("messageId", "${messageItem.messageId.value}")
                        TextKeyValue("requestId", "${messageItem.requestId.value}")
                        TextKeyValue("taskId", messageItem.taskId)
                        TextKeyValue("subTaskId", messageItem.subTaskId)
                        TextKeyValue("mcpName", messageItem.mcpName.value)
                        TextKeyValue("keyword",
                            messageItem.keyword.value.joinToString(", "))
                        TextKeyValue("webSearchItemState",
                            "${messageItem.webSearchItemState.value.type}")
                        // This branch repeats the MCP fields except mcpIcon and adds dataType,
                        // timestamp, detail, the result list and text.
                        TextKeyValue("dataType", messageItem.dataType)
                        TextKeyValue("timestamp", "${messageItem.timestamp}")
                        TextKeyValue("detail", messageItem.detail.value)
                        // joinToString's default separator is also ", ", the same one used between
                        // fields, so each entry's six fields run straight into the next entry.
                        TextKeyValue("webSearchList",
                            messageItem.webSearchList.value.joinToString {
                                "${it.title.value}, ${it.websiteName.value}, ${it.url.value}, ${it.text.value}, ${it.icon.value}, ${it.image.value}"
                            })
                        TextKeyValue("text", messageItem.text.value)
                    }

                    else -> {}
                }
                // A 4dp gap follows every sub-item regardless of its type, so adjacent items' rows
                // do not touch.
                Spacer(Modifier.height(4.dp))
            }
        }
    }
}
