/*
 * Turns clarify items into display rows of title and content, keeping list order and skipping idle
 * items. Option items show their picked options joined by "; ". Date and time items show their
 * stored strings. Text items show the first entry's text.
 */
package com.obvivan.agent.compose.chattask.ext

import com.obvivan.agent.compose.chat2.ui.uistate.ClarifyItemUiState
import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.ClarifyType
import com.obvivan.agent.compose.chattask.data.ComponentStatus

fun List<ClarifyData>.toClarifyItemUiStates(): ArrayList<ClarifyItemUiState> {
    val clarifyItemList = ArrayList<ClarifyItemUiState>()
    for (item in this) {
        val title = item.title.value
        val itemUiState = when (item.clarifyState.value) {
            ClarifyType.Idle -> null

            // Radio and checkbox items share one filter that checks equalsStatus against both the
            // checked and the radio-selected status; options A (checked), B and C (checked) give
            // "A; C".
            ClarifyType.RadioOption, ClarifyType.CheckboxOption -> ClarifyItemUiState(
                title = title,
                content = item.optionList.value
                    .filter { it.defaultStatus.value.equalsStatus(ComponentStatus.CheckboxChecked, ComponentStatus.RadioSelected) }
                    .joinToString("; ") { it.option.value }
            )

            ClarifyType.Date -> ClarifyItemUiState(
                title = title,
                content = item.date.value
            )

            ClarifyType.Time -> ClarifyItemUiState(
                title = title,
                content = item.time.value
            )

            ClarifyType.TextOption -> ClarifyItemUiState(
                title = title,
                content = item.content.value.firstOrNull()?.text?.value ?: ""
            )
        }
        if (itemUiState != null) {
            clarifyItemList.add(itemUiState)
        }
    }
    return clarifyItemList
}
