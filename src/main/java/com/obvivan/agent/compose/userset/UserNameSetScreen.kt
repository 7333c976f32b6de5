/*
 * Shows a welcome screen where the user types a name and confirms it. Display state is read from
 * the view model's intent object, and input goes back through its take function as events. Each
 * edit stores the new value in local state and sends the full text as a UserNameEvent. The
 * intent's btnEnable and userNameLength values then choose the background gradient, the length
 * label and which button variant appears. Confirming sends a UserNameConfirmEvent with no payload,
 * and back presses are consumed while this screen is shown.
 */
package com.obvivan.agent.compose.userset

import com.obvivan.agent.compose.userset.viewmodel.UserNameSetEvents
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.userset.viewmodel.UserNameSetViewModel

@Composable
fun UserNameSetScreen(
    modifier: Modifier,
    viewModel: UserNameSetViewModel,
) {
    // Everything the view model controls is read from this object: btnEnable drives the gradient
    // and button branch, and userNameLength feeds the label inside the input box.
    val intent = viewModel.getIntent()

    // Keyed on viewModel, so the bound take reference is reused across recompositions and rebuilt
    // only when a different view model instance is passed in.
    val onEvent = remember(viewModel) { viewModel::take }

    // The field's text lives here rather than in the view model. It starts empty, so the
    // placeholder shows first. Plain remember keeps it across recompositions but not across
    // activity recreation.
    val userName = remember { mutableStateOf(TextFieldValue("")) }

    // Attached to the input field through the focusRequester modifier below.
    val focus = remember {
        FocusRequester()
    }

    // Swallow back presses on this screen
    BackHandler {

    }
    // Both gradients are ARGB and run from fully transparent (alpha 0x00) at the top to alpha 0x66
    // at the bottom. The enabled branch keeps one green hue, while the other branch switches its
    // lower two stops to yellow tones.
    val brush = if (intent.btnEnable.value) {
        Brush.verticalGradient(
            listOf(
                Color(0x0036B261),
                Color(0x2636B261),
                Color(0x6636B261),
            )
        )
    } else {
        Brush.verticalGradient(
            listOf(
                Color(0x0036B261),
                Color(0x26E5FF00),
                Color(0x66EEFF00),
            )
        )
    }
    // The caller's modifier is applied first, then the background, then the padding. That order
    // lets the gradient fill the 28dp side margins as well.
    Column(
        modifier = modifier
            .background(brush)
            .padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "\uD83D\uDC4B 嗨！我是AutoGLM，\n很高兴认识你。",
            color = LocalAgentColors.current.primaryTextColor,
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight(600),
                lineHeight = 36.sp
            ),
            modifier = Modifier
        )
        // The spacer heights of 20, 12, 12, 36, 16 and 20 dp set the vertical rhythm between the
        // fixed copy blocks, the prompt, the field and the button.
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "学习卡壳、工作犯难，想get新知识？干饭纠结、购物选择困难？",
            color = LocalAgentColors.current.secondaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "从学习到生活，从工作到娱乐，多种场景需求，我都可以帮你一站式满足哦。",
            color = LocalAgentColors.current.secondaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "云机后台运行，任务快速响应，全能小助手随时等待您的召唤！",
            color = LocalAgentColors.current.secondaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp
            )
        )
        Spacer(modifier = Modifier.height(36.dp))

        Text(
            text = "你愿意让我怎么称呼你呢？",
            color = LocalAgentColors.current.secondaryTextColor,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight(500),
                lineHeight = 24.sp
            )
        )
        Spacer(modifier = Modifier.height(16.dp))

        // The box and the field share the same 52dp height and 14dp corner clip, so the length
        // label aligned CenterEnd overlays the right end of the field.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(LocalAgentColors.current.inputBackgroundColor),
            contentAlignment = Alignment.TopStart) {
            // The local state is assigned before the event is sent, so the event reads the new
            // text. The full text is forwarded on every change callback, not just the changed
            // part.
            agentInputTextField(value = userName.value,
                onValueChange = {
                    userName.value = it
                    onEvent(UserNameSetEvents.UserNameEvent(userName.value.text))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .focusRequester(focus),
                textStyle = TextStyle(
                    color = LocalAgentColors.current.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                ),
                keyboardActions = KeyboardActions(onDone = {

                }),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .padding(start = 20.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder is drawn only while the text is empty. It is emitted
                        // before innerTextField, so both sit at CenterStart after the 20dp start
                        // padding.
                        if (userName.value.text.isEmpty()) {
                            Text(
                                text = "请输入您的昵称",
                                color = LocalAgentColors.current.hintTextColor,
                                fontSize = 15.sp
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // This string comes straight from the view model; this screen does no counting of its
            // own.
            Text(text = intent.userNameLength.value,
                color = LocalAgentColors.current.hintTextColor,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .align(Alignment.CenterEnd))
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The enabled button's event carries no name. The view model therefore only has the text
        // delivered by earlier UserNameEvent calls.
        if (intent.btnEnable.value) {
            // The enabled variant is the only path that sends UserNameConfirmEvent.
            ColoredAgentButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                text = "确认",
                textStyle = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 23.sp,
                ),
                textColor = LocalAgentColors.current.buttonTextColor,
                buttonColor = LocalAgentColors.current.buttonBackgroundColor,
                onClick = {
                    onEvent(UserNameSetEvents.UserNameConfirmEvent)
                }
            )
        } else {
            // This variant has the same size and text style as the enabled one. It differs only in
            // enabled = false, the disabled background colour and an empty onClick, so switching
            // branches changes nothing but colour and clickability.
            ColoredAgentButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = false,
                text = "确认",
                textStyle = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 23.sp,
                ),
                textColor = LocalAgentColors.current.buttonTextColor,
                buttonColor = LocalAgentColors.current.disabledButtonBackgroundColor,
                onClick = {
                }
            )
        }
    }
}
