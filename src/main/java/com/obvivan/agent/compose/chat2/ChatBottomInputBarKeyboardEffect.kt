/*
 * Opens the soft keyboard whenever the shared keyboard state reports visible, by first requesting
 * focus for the input and then showing the keyboard; a hidden state does nothing.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent

private suspend fun chatBottomInputBarKeyboardEffect(
    intent: ChatIntent,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
){
    snapshotFlow { intent.softwareKeyboardState.value }
        .collect { keyboardState ->
            if (keyboardState.visible) {
                // The keyboard is shown only if requesting focus did not throw.
                runCatching { focusRequester.requestFocus() }
                    .onSuccess {
                        runCatching { keyboardController?.show() }
                    }
            }
        }
}
