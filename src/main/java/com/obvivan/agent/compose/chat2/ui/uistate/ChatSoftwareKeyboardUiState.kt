/*
 * Holds whether the software keyboard is visible, plus an integer version.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class ChatSoftwareKeyboardUiState(
    val visible: Boolean,
    val version: Int
) {

}
