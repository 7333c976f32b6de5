/*
 * Renders an invite-code check screen as a top-aligned column: a title bar, a heading, a hint, a
 * single-line input and a submit button. The typed text lives in local Compose state, which a
 * mode-0 TextFieldChangeHandler updates while forwarding each new text to the view model as
 * InviteCodeEvent. Submitting and leaving are both sent as events through the view model's take
 * function. The view model must therefore already hold the latest text when SubmitInviteCodeEvent
 * arrives.
 */
package com.obvivan.agent.compose.invite

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeEvents
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeViewModel
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.ExitTitleBar
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun InviteCodeScreen(
    modifier: Modifier,
    viewModel: InviteCodeViewModel
){
    // Remembered per view model so the same function reference survives recomposition; the handler
    // below is keyed on it and is rebuilt only when the view model changes.
    val onEvent = remember(viewModel) { viewModel::take }
    // Sits in the composable body, so it runs again on every recomposition, not once.
    viewModel.getIntent()
    // Held with remember rather than rememberSaveable, so the typed text survives recomposition
    // but starts empty again when the screen is recreated.
    val inviteCode  = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val focusRequester = remember { FocusRequester() }
    //禁止手势返回
    BackHandler {}
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because the BackHandler above consumes system back, this icon's Exit event is the way to
        // leave the screen.
        ExitTitleBar(onBackClick = { onEvent(InviteCodeEvents.Exit) }, iconRes = R.drawable.back) {}
        Text(
            text = "邀请码核验",
            modifier = Modifier.padding(top = 38.dp),
            style = TextStyle(
                color = LocalAgentColors.current.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 28.sp
            )
        )
        Text(
            text = "目前产品仍处在内部测试阶段，请输入邀请码",
            modifier = Modifier.padding(8.dp),
            style = TextStyle(
                color = Color(color = 0xFF9E9E9E),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp
            )
        )
        // Every keystroke goes through the mode-0 handler, which stores the value unfiltered and
        // sends its text to the view model; the Done action does nothing.
        agentInputTextField(
            value = inviteCode.value,
            textStyle = TextStyle(
                fontWeight = FontWeight.W400,
                fontSize = 15.sp,
                lineHeight = 24.sp,
                color = LocalAgentColors.current.textPrimary,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default
            ),
            keyboardActions = KeyboardActions(onDone = {
            }),
            singleLine = true,
            onValueChange = remember(onEvent) {TextFieldChangeHandler(inviteCode, onEvent, 0)},
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 30.dp)
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(color = LocalAgentColors.current.inputBackground)
                .focusRequester(focusRequester)
        ){
            // The placeholder and the real text share one start-aligned Box with a 16 dp left
            // inset, so the hint sits where typed text will appear.
            innerTextField ->
            Box(
                modifier = Modifier.padding(start = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The hint is drawn only while the field is empty, for example again after the
                // user deletes the last character.
                if (inviteCode.value.text.isEmpty()) {
                    Text(
                        text = "请输入邀请码",
                        fontSize = 17.sp,
                        color = Color(0xFFADB2B2)
                    )
                }
                // Must be called for the editable text and cursor to be drawn at all.
                innerTextField()
            }
        }
        // The click carries no text; the code submitted is whatever the last InviteCodeEvent
        // delivered. Padding placed after fillMaxWidth insets the button 20 dp from each side.
        ColoredAgentButton(
            modifier = Modifier
                .padding(top = 20.dp)
                .height(52.dp)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp),
            text = "确认提交",
            textStyle = TextStyle(fontWeight = FontWeight.W500, fontSize = 15.sp, lineHeight = 23.sp),
            textColor = LocalAgentColors.current.buttonTextColor,
            buttonColor = Color(color = 0xFF292929),
            onClick = { onEvent(InviteCodeEvents.SubmitInviteCodeEvent) }
        )
    }
}
