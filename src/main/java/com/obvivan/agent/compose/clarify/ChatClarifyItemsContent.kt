/*
 * Draws one clarify item, looked up by position, inside a lazy list row. The widget depends on the
 * item's clarifyState: checkbox or radio option lists, a text field, or a date or time preview.
 * Any other state draws nothing. Each widget gets a small handler object built from the shared
 * callback and the item index, plus the option index for option lists, so user changes are sent
 * back through that one callback. The text field also gets a handler built from the coroutine
 * scope and list state for focus changes.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.ClarifyType

import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KFunction

/**
 * One instance serves every row of the list, and items, callback, scope and listState are shared
 * by all rows.
 */
class ChatClarifyItemsContent(
    private val items: List<ClarifyData>,
    private val callback: KFunction<*>,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must be a valid position in items, or the lookup throws. Titles show it one-based,
        // so index 0 gives "1. " followed by the title.
        val item = items[index]
        when(item.clarifyState.value) {
            ClarifyType.CheckboxOption -> {
                // The title only appears when there are options. An empty option list draws no
                // title and an empty column.
                if (item.optionList.value.isNotEmpty()) {
                    ChatClarifyItemTitle("${(index + 1)}. ${item.title.value}")
                }
                Column(
                    modifier = Modifier.wrapContentSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.Top),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Each option gets its own handler that carries both the item index and the
                    // option index, so the callback can tell which option changed.
                    item.optionList.value.forEachIndexed { optionIndex, optionItem ->
                        ChatClarifyCheckBox(
                            selected = optionItem.defaultStatus.value.checked(),
                            enabled = true,
                            text = optionItem.option.value,
                            onCheckedChange = ChatClarifyCheckboxChange(callback, index, optionIndex),
                            isSquare = true
                        )
                    }
                }
            }

            ClarifyType.TextOption -> {
                ChatClarifyItemTitle("${(index + 1)}. ${item.title.value}")
                // content must hold at least one entry, because first() throws on an empty list.
                // Only the first entry's text is shown.
                val contentValue = item.content.value.first().text.value
                // Keyed on contentValue, so the field value is rebuilt whenever the stored text
                // changes, with the cursor at the end. For "abc" the selection becomes
                // TextRange(3).
                val textFieldValueState by remember(contentValue) {
                    mutableStateOf(
                        TextFieldValue(
                            text = contentValue,
                            selection = TextRange(contentValue.length)
                        )
                    )
                }
                // The field only shows textFieldValueState. Edits go out through
                // ChatClarifyTextChange, and new text comes back via item.content to refresh the
                // remembered value.
                ClarifyTextOptionInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    value = textFieldValueState,
                    onValueChange = ChatClarifyTextChange(callback, index),
                    onFocusChange = ChatClarifyAutoScroll(scope, listState, index)
                )
            }

            ClarifyType.Date -> {
                ChatClarifyItemTitle("${(index + 1)}. ${item.title.value}")
                // Unlike the option handlers, the date and time pick handlers also receive the
                // item itself.
                ChatClarifyDateTimePreview(enabled = true, dateOrTime = item.date.value, onClick = ChatClarifyDatePickRequest(callback, index, item))
            }

            ClarifyType.Time -> {
                ChatClarifyItemTitle("${(index + 1)}. ${item.title.value}")
                ChatClarifyDateTimePreview(enabled = true, dateOrTime = item.time.value, onClick = ChatClarifyTimePickRequest(callback, index, item))
            }
            // Same layout as the checkbox branch, but the state is read with selected() instead of
            // checked(), and isSquare is false.
            ClarifyType.RadioOption -> {
                if (item.optionList.value.isNotEmpty()) {
                    ChatClarifyItemTitle(
                        "${(index + 1)}. ${item.title.value}"
                    )
                }
                Column(
                    modifier = Modifier.wrapContentSize(),
                    verticalArrangement = Arrangement.spacedBy(
                        8.dp,
                        alignment = Alignment.Top
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    item.optionList.value.forEachIndexed { optionIndex, optionItem ->
                        ChatClarifyCheckBox(
                            selected = optionItem.defaultStatus.value.selected(),
                            enabled = true,
                            text = optionItem.option.value,
                            onCheckedChange = ChatClarifyRadioChange(
                                callback,
                                index,
                                optionIndex
                            ),
                            isSquare = false
                        )
                    }
                }

            }

            else -> {}
        }
    }
}
