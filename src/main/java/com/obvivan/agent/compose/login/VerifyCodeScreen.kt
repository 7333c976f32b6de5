/*
 * Verification-code entry screen: it shows the phone number the code went to, a six-cell code
 * input and a resend row with a countdown. All displayed state comes from the view model's intent
 * as observable state values, and every user action goes back as a VerifyCodeEvents value through
 * take. VerifyCodeInputBox keeps a local TextFieldValue in step with the incoming text, reports
 * each edit upward, and draws six cells derived from that value, with a blinking cursor in the
 * cell at the selection start.
 */
package com.obvivan.agent.compose.login

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.login.ui.LoginTitleBar
import com.obvivan.agent.compose.login.viewmodel.VerifyCodeEvents
import com.obvivan.agent.compose.login.viewmodel.VerifyCodeViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.viewmodel.koinViewModel

/**
 * 验证码输入页 UI
 */
@Composable
fun VerifyCodeScreen(
    vm: VerifyCodeViewModel = koinViewModel(),
) {
    // The intent fields are read through .value, so a change to any of them recomposes the parts
    // that read it.
    val intent = vm.getIntent()
    // Remembered with vm as the key, so the lambdas built from take below keep the same identity
    // across recompositions and are rebuilt only when the view model changes.
    val take = remember(vm) { vm::take }

    // System back and the title bar's back button send the same exit event, so both ways out
    // behave the same.
    BackHandler(onBack = { take(VerifyCodeEvents.VerifyCodeExit) })

    LoginTitleBar(onBackClick = { take(VerifyCodeEvents.VerifyCodeExit) }) {
        Text(
            text = stringResource(id = R.string.agent_verify_code_sent),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 45.dp),
            color = LocalAgentColors.current.titleColor,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp
            )
        )

        Spacer(Modifier.height(5.dp))

        // The fixed "+86" prefix and the current phone number are passed as the two format
        // arguments of the masked-number string.
        Text(
            text = stringResource(R.string.agent_phone_mask_format, "+86", intent.phoneNum.value),
            modifier = Modifier.fillMaxWidth(),
            color = LocalAgentColors.current.titleColor,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 24.sp
            )
        )

        Spacer(Modifier.height(29.dp))

        // remember(take) keeps this callback stable, so the remember keyed on it inside
        // VerifyCodeInputBox is not rebuilt on every recomposition.
        VerifyCodeInputBox(
            text = intent.verifyCode.value,
            onVerifyCodeInput = remember(take) { { c: String ->
                take(VerifyCodeEvents.VerifyCodeInput(c))
            }}
        )

        Spacer(Modifier.height(20.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp)
                .composed {
                    // clickable sits inside composed so the interaction source can be remembered
                    // within the modifier chain; indication null shows no ripple, and enabled
                    // follows enableResend, so taps while it is false send nothing.
                    clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null,
                        enabled = intent.enableResend.value
                    ) {
                        take(VerifyCodeEvents.VerifyCodeResend)
                    }
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The countdown fades in and out with showCountDown; for example a resendCountDown of
            // 30 reads "30s 后" before the resend label.
            AnimatedVisibility(visible = intent.showCountDown.value) {
                Text(
                    text = "${intent.resendCountDown.longValue}s 后",
                    color = LocalAgentColors.current.secondaryColor,
                    style = TextStyle(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 22.sp
                    )
                )
            }
            Spacer(Modifier.width(4.dp))
            // The label uses the primary color only while resend is enabled and the secondary
            // color otherwise, matching the row's clickable state.
            Text(
                text = stringResource(R.string.agent_resend_verify_code),
                modifier = Modifier.wrapContentSize(),
                color = if (intent.enableResend.value) LocalAgentColors.current.primaryColor else LocalAgentColors.current.secondaryColor,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp
                )
            )
        }
    }
}

/**
 * 验证码输入框
 *
 * 输入框承载真实输入和键盘事件；
 * 6 个格子通过 derivedStateOf 显示各自的数字和闪烁光标。
 */
@Composable
fun VerifyCodeInputBox(
    text: String,
    onVerifyCodeInput: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, this runs once when the box enters composition: it focuses the field so the
    // keyboard can open, and hides the keyboard when the box leaves.
    DisposableEffect(Unit) {
        focusRequester.requestFocus()
        onDispose { keyboardController?.hide() }
    }

    // This field's own value drives both the field and the cells; it follows `text` when that
    // changes, so a code the view model clears after a wrong try empties the cells.
    var rawText by remember {
        mutableStateOf(TextFieldValue(text))
    }
    // Runs again for each new text and replaces the value only when it differs, with the cursor at
    // the end. For example, after a wrong try the view model sends "" while rawText holds
    // "123456", so rawText becomes empty and the cursor returns to cell 0. When text is only the
    // echo of the user's own edit, the check leaves the selection alone.
    LaunchedEffect(text) { if (rawText.text != text) rawText = TextFieldValue(text, TextRange(text.length)) }

    agentInputTextField(
        modifier = Modifier
            .focusRequester(focusRequester)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 20.dp),
        value = rawText,
        onValueChange = remember(onVerifyCodeInput) {
            { it ->
                rawText = it
                // rawText is set before the callback, so the cells already show the edit when the
                // view model gets it. No trimming or filtering happens here, so characters past
                // the sixth are sent up but have no cell.
                onVerifyCodeInput(rawText.text.toString())
            }
        },
        textStyle = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 28.sp,
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        keyboardActions = KeyboardActions(onDone = remember { { } }),
        enabled = true,
    ) {
        // This row is passed as the field's content, so the six cells are drawn in place of plain
        // text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The value is fixed at 44, so each cell is at least 44dp wide and 46dp tall.
            val cursorSize = remember {
                derivedStateOf {
                    44
                }
            }
            // Each cell keeps its own derived states that read rawText, so a cell recomposes only
            // when its own character or its cursor flag changes. The remember calls have no key
            // because each index keeps the same place in composition.
            repeat(6) { index ->
                val targetText = remember {
                    derivedStateOf {
                        // A cell shows the character at its index or nothing; with "12" the first
                        // two cells show 1 and 2 and the other four stay empty.
                        rawText.text.getOrNull(index) ?: ""
                    }
                }
                val targetSelection = remember {
                    derivedStateOf {
                        // The cursor belongs to the cell at the selection start: with "12" and the
                        // cursor at the end, min is 2 and the third cell gets it. With six digits
                        // min is 6, so no cell shows a cursor.
                        rawText.selection.min == index
                    }
                }
                Box(
                    modifier = Modifier
                        .widthIn(cursorSize.value.toInt().dp)
                        .height(cursorSize.value.toInt().plus(2).dp)
                        .background(LocalAgentColors.current.inputBackground, RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = targetText.value.toString(),
                        color = Color.Black,
                        style = TextStyle(
                            fontSize = 20.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 28.sp
                        ),
                    )
                    // Only the selected cell composes a cursor. When the selection moves, the old
                    // cell's animation and loop are cancelled as they leave composition, and the
                    // new cell starts again at full alpha.
                    if (targetSelection.value) {
                        // 光标闪烁
                        val cursorAlpha = remember { Animatable(1f) }
                        LaunchedEffect(Unit) {
                            // The first fade takes 500 ms, then the loop alternates fade-in and
                            // fade-out at 500 ms each, one blink per second, until the cell loses
                            // the cursor.
                            cursorAlpha.animateTo(0f, animationSpec = tween(500))
                            while (true) {
                                cursorAlpha.animateTo(1f, animationSpec = tween(500))
                                cursorAlpha.animateTo(0f, animationSpec = tween(500))
                            }
                        }
                        Box(
                            modifier = Modifier
                                .size(2f.dp, 20f.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(
                                    LocalAgentColors.current.cursorColor.copy(
                                        alpha = cursorAlpha.value
                                    )
                                )
                        )
                    }
                }
                // Gaps go only between cells, so five 8dp spacers separate six cells, on top of
                // the row's even spacing.
                if (index < 5) {
                    Spacer(Modifier.width(8.dp))
                }
            }
        }
    }
}
