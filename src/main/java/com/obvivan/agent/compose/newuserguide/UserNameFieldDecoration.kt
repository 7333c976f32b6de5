/*
 * Decorates a text field by placing it in a Box that is padded 20 dp from the start and centred
 * vertically. While the shared name state holds no text, it also shows a 15 sp placeholder in the
 * theme's placeholder colour. The state is read on each composition, so the hint appears or
 * disappears as the text changes.
 */
package com.obvivan.agent.compose.newuserguide

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

internal class UserNameFieldDecoration(private val nameState: MutableState<TextFieldValue>) :
    @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable (() -> Unit)) {
        Box(
            modifier = Modifier.padding(start = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Only the text is checked, so whitespace counts as input and hides the hint.
            if (nameState.value.text.isEmpty()) {
                Text(
                    "请输入您的昵称", color = LocalAgentColors.current.placeholder, fontSize = 15.sp
                )
            }
            // Drawn after the hint in the same aligned Box, so the field and cursor sit over the
            // placeholder.
            innerTextField()
        }
    }
}
