/*
 * Renders one clarify item of a lazy list, picked by index, as a read-only preview. The item's
 * clarifyState picks the layout: checkbox and radio options become disabled checkboxes, text shows
 * its first content entry, and date and time show a clickable preview. Clicks go through small
 * action objects that cast handler to an Event callback and send ClarifyEvents. Each action is
 * kept with remember, keyed by handler, index and data or option index, so recomposition reuses
 * it. Any other state draws nothing for the row.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.ClarifyType
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import kotlin.reflect.KFunction

internal class ChatClarifyPreviewItemContent(
	private val items: List<ClarifyData>,
	private val handler: KFunction<*>
) : @Composable (LazyItemScope, Int) -> Unit {
	@Composable
	override fun invoke(scope: LazyItemScope, index: Int) {
		// items[index] throws when index lies outside 0 until items.size.
		val data = items[index]
		val state = data.clarifyState.value
		if (state == ClarifyType.CheckboxOption) {
			// With an empty option list the title is skipped and the column below stays empty.
			if (data.optionList.value.isNotEmpty()) {
				// Titles are numbered from 1, so index 0 with title "Name" shows "1. Name".
				ChatClarifyItemTitle(title = "${index + 1}. ${data.title.value}")
			}
			val columnModifier = Modifier.wrapContentSize()
			Column(
				modifier = columnModifier,
				verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// checked() decides each tick; the boxes are disabled and their callback does
				// nothing.
				for (option in data.optionList.value) {
					ChatClarifyCheckBox(
						enabled = false,
						selected = option.defaultStatus.value.checked(),
						onCheckedChange = ChatClarifyNoOpBoolean,
						text = option.option.value,
						isSquare = true
					)
				}
			}
		} else if (state == ClarifyType.TextOption) {
			ChatClarifyItemTitle(title = "${index + 1}. ${data.title.value}")
			Text(
				text = data.content.value.first().text.value,
				modifier = Modifier
					.fillMaxWidth()
					.height(40.dp),
				style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W400, lineHeight = 24.sp),
				color = LocalAgentColors.current.primaryText
			)
		} else if (state == ClarifyType.Date) {
			ChatClarifyItemTitle(title = "${index + 1}. ${data.title.value}")
			ChatClarifyDateTimePreview(
				enabled = true,
				dateOrTime = data.date.value,
				onClick = remember(handler, index, data) {
					// The action is rebuilt only when handler, index or data change.
					ClarifyDatePickAction(handler, index, data)
				}
			)
		} else if (state == ClarifyType.Time) {
			ChatClarifyItemTitle(title = "${index + 1}. ${data.title.value}")
			ChatClarifyDateTimePreview(
				enabled = true,
				dateOrTime = data.time.value,
				onClick = remember(handler, index, data) {
					ClarifyTimePickAction(handler, index, data)
				}
			)
		} else if (state == ClarifyType.RadioOption) {
			if (data.optionList.value.isNotEmpty()) {
				ChatClarifyItemTitle(title = "${index + 1}. ${data.title.value}")
			}
			val columnModifier = Modifier.wrapContentSize()
			Column(
				modifier = columnModifier,
				verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// Radio options read selected() instead of checked() and get a per-option
				// ClarifyRadioAction, keyed by item and option index.
				data.optionList.value.forEachIndexed { optionIndex, option ->
					ChatClarifyCheckBox(
						enabled = false,
						selected = option.defaultStatus.value.selected(),
						text = option.option.value,
						onCheckedChange = remember(handler, index, optionIndex) {
							ClarifyRadioAction(handler, index, optionIndex)
						}
					)
				}
			}
		}
	}
}
