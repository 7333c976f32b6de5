package com.obvivan.agent.compose.chat2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.websearch.data.MarkdownType

/**
 * Title of the web search card, read from the current result state. While the result is written
 * it shows the searched keywords; once finished it shows the recommendation count, for example
 * "3个推荐". Idle, canceled and failed results give empty text.
 */
fun AssistantChatMessage.buildWebSearchSelectResultTitle(color: Color): AnnotatedString {
    val keywordMap = webSearchResultItem.value.keywordMap.value
    return buildAnnotatedString {
        withStyle(style = SpanStyle(color = color)) {
            when (webSearchResultState.value) {
                MarkdownType.MarkdownStart, MarkdownType.Markdown -> append(webSearchKeyWords.joinToString(" "))
                MarkdownType.MarkdownFinish -> if (keywordMap.isNotEmpty()) append("${keywordMap.size}个推荐") else append("")
                else -> append("")
            }
        }
    }
}

/**
 * Title of the polish card: [text] while the polish is written, the recommendation count once it
 * finishes. See [PolishProgressText].
 */
fun AssistantChatMessage.buildPolishResultTitle(text: String, color: Color): AnnotatedString =
    PolishProgressText(text, this, color)()
