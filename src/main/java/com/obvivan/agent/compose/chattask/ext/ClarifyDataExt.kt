/*
 * Converts each clarify item into a ClarifySendBean with its type, title and a list of string
 * values, one bean per item in order, idle ones included. Checkbox and radio items send only the
 * options in their own type's picked status. Text items send every entry. Date and time items send
 * their single string.
 */
package com.obvivan.agent.compose.chattask.ext

import com.obvivan.agent.compose.chat2.data.ClarifySendBean
import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.ClarifyType
import com.obvivan.agent.compose.chattask.data.ComponentStatus

fun List<ClarifyData>.toClarifySendBeans(): ArrayList<ClarifySendBean> {
    return ArrayList<ClarifySendBean>().apply {
        for (item in this@toClarifySendBeans) {
            add(
                ClarifySendBean(
                    clarifyType = item.clarifyType,
                    title = item.title.value,
                    value = when (item.clarifyState.value) {
                        // The status is compared by strict equality, so only CheckboxChecked
                        // options count here and only RadioSelected options count for radio items.
                        ClarifyType.CheckboxOption -> {
                            item.optionList.value
                                .filter { it.defaultStatus.value == ComponentStatus.CheckboxChecked }
                                .map { it.option.value }
                        }
                        ClarifyType.RadioOption -> {
                            item.optionList.value
                                .filter { it.defaultStatus.value == ComponentStatus.RadioSelected }
                                .map { it.option.value }
                        }
                        // Idle items reach the else branch and are sent like text items, whereas
                        // the display list drops them.
                        ClarifyType.TextOption -> item.content.value.map { it.text.value }
                        ClarifyType.Date -> listOf(item.date.value)
                        ClarifyType.Time -> listOf(item.time.value)
                        else -> item.content.value.map { it.text.value }
                    }
                )
            )
        }
    }
}
