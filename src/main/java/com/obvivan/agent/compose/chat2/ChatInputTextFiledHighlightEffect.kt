/*
 * Places a highlight prompt just after the end of the input's last text line, using the latest
 * text layout, and writes the indent and top offset into the shared prompt state.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.BaselineShift
import com.obvivan.agent.compose.chat2.ui.uistate.ChatHighlightPromptLayoutParams

private suspend fun chatInputTextFiledHighlightEffect(
    layoutResultState: MutableState<TextLayoutResult?>,
    focused:Boolean,
    highlightPromptState: MutableState<ChatHighlightPromptLayoutParams?>,
){
    // Leaves the prompt state unchanged when the field is unfocused, has no layout yet, or holds
    // empty text.
    val layoutResult = layoutResultState.value.takeIf { focused } ?: return
    if (layoutResult.layoutInput.text.text.isEmpty()) return
    // Index of the last line, for example 2 for a three-line layout.
    val lineIndex = layoutResult.lineCount.dec()
    val promptRight = layoutResult.getLineRight(lineIndex)
    val promptTop = layoutResult.getLineTop(lineIndex)
    // 多行时将提示下移
    val baselineShift = if (layoutResult.lineCount>1)  BaselineShift(-0.15f) else BaselineShift.None
    highlightPromptState.value = ChatHighlightPromptLayoutParams(
        baselineShift = baselineShift,
        firstLineIndent = promptRight.toInt(),
        topPadding = promptTop.toInt()
    )
}
