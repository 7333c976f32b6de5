/*
 * Lays out the nickname editing sheet as a white surface that fills the available width and height
 * below a 60dp top gap, with only its top corners rounded, and passes every parameter through
 * unchanged to NicknameDialogBody.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

@Composable
internal fun EditNicknameDialogContent(
    onDismiss: () -> Unit,
    focusRequester: FocusRequester,
    nicknameState: MutableState<TextFieldValue>,
    isDoneEnabled: Boolean,
    onDone: (String) -> Unit,
) {
    // Because padding comes after fillMaxHeight in the chain, the white background and rounded
    // corners start 60dp below the top of the space the surface is given.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(top = 60.dp),
        shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        color = Color.White,
    ) {
        NicknameDialogBody(
            onDismiss = onDismiss,
            focusRequester = focusRequester,
            nicknameState = nicknameState,
            isDoneEnabled = isDoneEnabled,
            onDone = onDone,
        )
    }
}
