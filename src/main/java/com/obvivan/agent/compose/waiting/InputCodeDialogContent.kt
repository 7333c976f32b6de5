/*
 * Shows a dialog body where the user types an invite code, with a cancel and a confirm button. The
 * typed text lives in a caller-owned MutableState, so the caller can read or reset it outside this
 * composable. Edits reach that state through a remembered StateUpdater. Confirm reads the state at
 * click time and passes its text to the onConfirm callback, while cancel simply calls onCancel.
 */
package com.obvivan.agent.compose.waiting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.chat2.StateUpdater
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * codeState is shared with the caller. Both the text field and the confirm button read
 * codeState.value on each recomposition or click instead of keeping a local copy.
 */
internal class InputCodeDialogContent(
    private val codeState: MutableState<TextFieldValue>,
    private val onCancel: () -> Unit,
    private val onConfirm: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        val colors = LocalAgentColors.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.dialogBackgroundColor, RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = com.obvivan.agent.R.string.waiting_input_invite_code),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                color = colors.dialogTitleColor,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .align(Alignment.CenterHorizontally)
            )
            // The padding is applied twice. The first 16 dp sits outside the rounded input
            // background as a side margin, and the second 16 dp sits inside it around the field.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(colors.inputBackgroundColor, RoundedCornerShape(14.dp))
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                // Box stacks its children in order, so this placeholder is drawn under the text
                // field that follows. The field's transparent background lets the placeholder show
                // through, and the placeholder disappears as soon as any character is present.
                if (codeState.value.text.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = com.obvivan.agent.R.string.waiting_input_invite_code_placeholder),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            color = colors.inputTextColor
                        )
                    }
                }
                // This remember has no key, so the StateUpdater created with codeState and 18 on
                // the first composition is reused on every recomposition. It keeps the codeState
                // instance that was passed at that time.
                agentInputTextField(
                    value = codeState.value,
                    onValueChange = remember { StateUpdater(codeState, 18) },
                    textStyle = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        color = colors.inputTextColor,
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent),
                    singleLine = true
                )
            }
            Spacer(Modifier.height(20.dp))
            // The two buttons get weight 1f each, so they split the width left after the 16 dp
            // side paddings and the 16 dp gap equally.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                ColoredAgentButton(
                    onClick = onCancel,
                    modifier = Modifier
                        .weight(1f)
                        .height(39.dp),
                    text = stringResource(id = com.obvivan.agent.R.string.cancel),
                    textStyle = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 23.sp
                    ),
                    textColor = colors.cancelButtonTextColor,
                    buttonColor = colors.cancelButtonShadowColor
                )
                // The lambda is rebuilt only when onConfirm changes. It reads codeState when
                // clicked, so typing "AB12" and then tapping confirm passes "AB12" rather than
                // whatever text was shown when the lambda was created.
                val confirmCallback = androidx.compose.runtime.remember(onConfirm) { { onConfirm(codeState.value.text) } }
                ColoredAgentButton(
                    onClick = confirmCallback,
                    modifier = Modifier
                        .weight(1f)
                        .height(39.dp),
                    text = stringResource(id = com.obvivan.agent.R.string.dialog_confirm),
                    textStyle = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 23.sp
                    ),
                    textColor = colors.confirmButtonTextColor,
                    buttonColor = colors.confirmButtonShadowColor
                )
            }
        }
    }
}
