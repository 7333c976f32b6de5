/*
 * Renders the body of a bottom-sheet style dialog for editing a nickname: a drag handle, a title
 * row with a close button, a scrollable area holding a single-line input with a length counter and
 * a description, and a confirm button pinned at the bottom. The caller owns all state: it passes
 * the text field state, the focus requester, whether confirming is allowed, and callbacks for
 * dismissing and for confirming. Each keystroke is written straight back into the caller's
 * MutableState, and confirming hands the current plain text to onDone.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.background
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 昵称修改弹窗内容。
 */
@Composable
fun NicknameDialogBody(
    onDismiss: () -> Unit,
    focusRequester: FocusRequester,
    nicknameState: MutableState<TextFieldValue>,
    isDoneEnabled: Boolean,
    onDone: (String) -> Unit
) {
    val colors = LocalAgentColors.current
    // Bottom padding equal to the navigation bar height keeps the confirm button above the system
    // navigation bar instead of drawn under it.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // fillMaxSize gives the column a bounded height, which the weighted middle column needs so
    // that the confirm button stays at the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = bottomInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp, bottom = 3.dp),
            contentAlignment = Alignment.Center
        ) {
            // A 48 by 5 dp bar whose corner radius of 2.5 dp is half its height, so its ends are
            // fully rounded into a pill-shaped drag handle.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(5.dp)
                    .clip(RoundedCornerShape(2.5.dp))
                    .background(colors.indicatorColor)
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The title is centred across the full row while the close button sits at the end, so
            // the button does not push the title off centre.
            Text(
                text = stringResource(R.string.modify_nickname),
                modifier = Modifier.align(Alignment.Center),
                color = colors.titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            // Tapping this area calls onDismiss; closing the dialog is left to the caller.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {}
        }

        // weight(1f) makes this section take whatever height is left between the header and the
        // button, and verticalScroll lets its content scroll when it is taller than that space,
        // such as when the keyboard is open.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colors.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field takes the row width left over after the counter text, and attaching
                // the caller's FocusRequester lets the caller move focus into it.
                agentInputTextField(
                    value = nicknameState.value,
                    onValueChange = { nicknameState.value = it },
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    cursorBrush = SolidColor(colors.cursorColor),
                    decorationBox = { inner ->
                        if (nicknameState.value.text.isEmpty()) {
                            Text(
                                text = stringResource(R.string.input_small_hint),
                                style = TextStyle(
                                    color = colors.placeholderColor,
                                    fontSize = 16.sp
                                )
                            )
                        }
                        inner()
                    }
                )

                // Shows the current length against 12, so five typed characters show as 5/12; the
                // value is only displayed here and onValueChange accepts any length.
                Text(
                    text = "${nicknameState.value.text.length}/12",
                    modifier = Modifier.padding(end = 16.dp),
                    color = colors.secondaryTextColor,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            Text(
                text = stringResource(R.string.nickname_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                color = colors.secondaryTextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }

        Column(
            modifier = Modifier
                .padding(16.dp)
                .padding(bottom = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val doneShape = RoundedCornerShape(14.dp)
            // The container colour is picked from the same flag that enables the button, so the
            // caller controls both through isDoneEnabled.
            val doneSolid = if (isDoneEnabled) colors.primaryColor else colors.disabledColor
            // onDone receives the raw text exactly as it is held in nicknameState, without any
            // trimming or other changes made here.
            Button(
                onClick = { onDone(nicknameState.value.text) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = isDoneEnabled,
                shape = doneShape,
                colors = ButtonDefaults.buttonColors(containerColor = doneSolid)
            ) {
                Text(text = stringResource(R.string.confirm))
            }
        }
    }
}
