/*
 * Builds the single-colour status line shown for a message's polish step. It reads the message's
 * polish state and keyword map each time the lambda runs, so the text follows their current
 * values.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chattask.data.PolishType

/**
 * keywordMap is read again through polishMessageItem.value, which is the same item that
 * polishMessage delegates to.
 */
internal fun PolishProgressText(text: String, message: AssistantChatMessage, color: Color): () -> AnnotatedString =
    {
        val polishMessage by message.polishMessageItem
        val polishState by polishMessage.polishState
        val keywordMap by message.polishMessageItem.value.keywordMap

        buildAnnotatedString {
            // The whole result, including an empty one, sits inside one span of the given colour.
            withStyle(style = SpanStyle(color = color)) {
                val polishType = polishState

                // Idle gives an empty string. MarkdownStart and Markdown both show the given text.
                when (polishType) {
                    is PolishType.Idle -> append("")

                    is PolishType.MarkdownStart -> append(text)

                    is PolishType.Markdown -> append(text)

                    is PolishType.MarkdownFinish -> {
                        // After finishing, the text is the keyword count followed by the suffix,
                        // so 3 keywords gives "3个推荐". An empty map shows nothing.
                        if (keywordMap.isNotEmpty()) {
                            append(
                                "${keywordMap.size}个推荐"
                            )
                        } else {
                            append("")
                        }
                    }
                }
            }
        }
    }
