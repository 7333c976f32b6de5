/*
 * Turns a text field's change callback into a function object that writes into a shared
 * MutableState and emits an event chosen by mode: 0 for the invite code, 1 and 2 for a phone tail
 * of at most four characters, and any other value for a user name.
 */
package com.obvivan.agent.compose.invite

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.userset.viewmodel.UserNameSetEvents

/**
 * 输入框内容变更：更新输入状态并按 mode 发送对应事件
 */
class TextFieldChangeHandler(
    private val inviteCode: MutableState<TextFieldValue>,
    private val onEvent: (Event)->Unit,
    private val mode: Int,
): (TextFieldValue)->Unit{
    override fun invoke(value: TextFieldValue) {
        when (mode) {
            0 -> {
                inviteCode.value =value
                onEvent(InviteCodeEvents.InviteCodeEvent(value.text))
            }
            // Longer input is ignored entirely, so neither state nor event changes and the field
            // keeps showing the earlier text.
            1 -> {
                // 手机尾号最多4位
                if (value.text.length <= 4) {
                    inviteCode.value = value
                    onEvent(SettingsEvents.PhoneTailSet(value.text))
                }
            }
            // Spaces are stripped before the length check: "12 34" becomes "1234" and is kept,
            // while "12 345" becomes five characters and is dropped.
            2 -> {
                // 去除空格后最多4位
                val text = value.text.replace(" ", "")
                if (text.length <= 4) {
                    inviteCode.value = value.copy(text = text)
                    onEvent(SettingsEvents.PhoneTailSet(text))
                }
            }
            else -> {
                // 用户昵称输入
                inviteCode.value = value
                onEvent(UserNameSetEvents.UserNameEvent(value.text))
            }
        }
    }
}
