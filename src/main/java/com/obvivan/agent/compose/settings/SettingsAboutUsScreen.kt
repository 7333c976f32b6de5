/*
 * Builds the About Us settings page and a code-entry dialog that switches a stored HTTP flag.
 * SettingsAboutUsScreen draws four grey rounded info rows inside settingsTitleBar. Three of them
 * send a numbered event through the view model's take. When the intent's switchHttpState is true,
 * it also composes SwitchHttpDialog. The dialog keeps its own text state, seeded from
 * switchHttpInput, and passes the typed text to onRightClick through SettingsTextFieldCallback.
 * There, a matching code toggles the persisted switch_http value and ends the process.
 */
package com.obvivan.agent.compose.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.newuserguide.NewUserGuideEventLambda
import com.obvivan.agent.compose.settings.ui.settingsTextStyle
import com.obvivan.agent.compose.settings.ui.settingsTitleBar
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.GradientAgentButton
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.ToastViewUtils
import android.util.Log
import androidx.compose.foundation.text.KeyboardActionScope
import kotlin.system.exitProcess
import com.obvivan.agent.compose.chat2.StateUpdater
import com.obvivan.agent.compose.chattask.repo.RepoDispatchLambda

import org.koin.compose.koinInject
import androidx.compose.material3.ExperimentalMaterial3Api

@Composable
fun SettingsAboutUsScreen(
    viewModel: SettingsViewModel
) {
    // Keyed on viewModel, so the same bound reference to take is reused across recompositions.
    // Each clickable row below wraps it, and it changes only if a different view model is passed
    // in.
    val onEvent =
        remember(viewModel) { viewModel::take }
    // Resolved from Koin rather than passed in, so this screen and the title bar share the
    // app-wide navigation controller.
    val navController = koinInject<GlobalNavController>()
    // The system back gesture and the title bar's back arrow both end in popBack, so either way
    // leaves this screen identically.
    BackHandler(onBack = {
        navController.popBack()
    })

    val aboutUs = stringResource(R.string.about_us)
    // The null second argument is passed through as is; the trailing lambda supplies the page body
    // under the title.
    settingsTitleBar(aboutUs, null, onBack = {
        navController.popBack()
    }) {
        Column(
            modifier = Modifier.padding(top = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modifier order matters: padding before clip and background insets the grey card 16dp
            // from each screen edge. Clickable after clip keeps the touch ripple inside the
            // rounded 12dp shape. The fixed 52dp is the card's own height, since padding here is
            // horizontal only.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 52.dp)
                    .padding(start = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(color = Color(0xFFF4F7F7))
                    .clickable(onClick = NewUserGuideEventLambda(onEvent, 5)),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.current_version),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .padding(start = 16.dp),
                    style = settingsTextStyle
                )
                // The version is a literal, so it must be edited by hand to match a release.
                Text(
                    text = "2.0.19",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .padding(end = 16.dp),
                    style = settingsTextStyle
                )
            }

            // Each 10dp spacer separates two cards; the cards themselves have no vertical margin.
            Spacer(Modifier.height(height = 10.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 52.dp)
                    .padding(start = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(color = Color(0xFFF4F7F7))
                    .clickable(onClick = NewUserGuideEventLambda(onEvent, 6)),
                contentAlignment = Alignment.TopStart
            ) {
                // These rows use an inline TextStyle instead of settingsTextStyle, so changing the
                // shared style does not restyle them.
                Text(
                    text = "ICP备案/许可证号",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .padding(start = 16.dp),
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                )
                Text(
                    text = "京ICP备20011824号-29A",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .padding(end = 16.dp),
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                )
            }

            Spacer(Modifier.height(height = 10.dp))

            // Unlike the other cards, the height here is wrapContentHeight. The right-hand text
            // can wrap onto several lines, and the card must grow to fit it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(color = Color(0xFFF4F7F7))
                    .clickable(onClick = NewUserGuideEventLambda(onEvent, 7)),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "算法备案号",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .padding(start = 16.dp),
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                )
                // The 200dp width is applied before the end padding, so the text itself gets 200 -
                // 16 = 184dp and wraps inside that. The 16dp vertical padding then sets the card's
                // height margin above and below the wrapped lines.
                Text(
                    text = "示例ChatGLM生成算法(网信算备110108105858001230019号)",
                    modifier = Modifier
                        .width(width = 200.dp)
                        .align(alignment = Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .padding(vertical = 16.dp),
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                )
            }

            Spacer(Modifier.height(height = 10.dp))

            // This card has no clickable modifier, so tapping it sends no event, unlike the three
            // above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 52.dp)
                    .padding(start = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(color = Color(0xFFF4F7F7)),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "大模型备案登记",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .padding(start = 16.dp),
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                )
                // This is also limited to 200dp (184dp after the end padding). The card keeps a
                // fixed 52dp height, and the text has no vertical padding.
                Text(
                    text = "Beijing-AutoGLM-20250606S0053",
                    modifier = Modifier
                        .width(width = 200.dp)
                        .align(alignment = Alignment.CenterEnd)
                        .padding(end = 16.dp),
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                )
            }
        }
    }

    // The dialog is composed only while switchHttpState.value is true. Dismissing it and pressing
    // the left button both go through SettingsIntentAction, with different codes. The right button
    // receives the typed text instead.
    val intent = viewModel.getIntent()
    if (intent.switchHttpState.value) {
        SwitchHttpDialog(
            viewModel,
            onDismiss = { SettingsIntentAction(intent, 0)() },
            onLeftClick = { SettingsIntentAction(intent, 1)() },
            onRightClick = { value ->
                // Only the exact switch_http_host text flips the stored flag and restarts the
                // process; any other input just closes the dialog.
                if (value == KlCore.appContext.getString(R.string.switch_http_host)) {
                    ToastViewUtils.showToast(Log.ERROR, "切换成功")
                    // This reads the current value, defaulting to false, and writes its negation.
                    // So the first accepted code stores true, and the next one stores false again.
                    // It runs before the process is killed, because nothing after killProcess can
                    // be relied on to run.
                    MMKVManagerCore.encodeBool("switch_http", !MMKVManagerCore.decodeBool("switch_http", false))
                    // This kills the app's own process by its pid right after the toast is queued;
                    // exitProcess(0) follows as a second way to terminate.
                    android.os.Process.killProcess(android.os.Process.myPid())
                    exitProcess(0)
                } else {
                    // A wrong code only clears the flag, closing the dialog. The stored value and
                    // the process are left untouched.
                    intent.switchHttpState.value = false
                }
            }
        )
    }
}

/**
 * The opt-in is required because BasicAlertDialog is marked as experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwitchHttpDialog(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)?,
    onLeftClick: () -> Unit,
    onRightClick: (String) -> Unit
) {
    val intent = viewModel.getIntent()
    // remember has no key, so switchHttpInput seeds the field only on first composition. Later
    // edits live only in inputState and are not written back to the intent here.
    val inputState = remember {
        mutableStateOf(TextFieldValue(text = intent.switchHttpInput.value))
    }
    val focusRequester = remember { FocusRequester() }
    // A tap outside or the back key calls onDismiss when it is non-null. With null, such requests
    // are ignored and the dialog stays open.
    BasicAlertDialog(
        onDismissRequest = { onDismiss?.invoke() },
        modifier = modifier
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // The 24dp top padding comes before clip and background. It leaves a transparent gap
            // above the white card, inside the dialog's Box.
            Column(
                modifier = Modifier
                    .widthIn(max = 310.dp)
                    .wrapContentHeight()
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(color = Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(height = 24.dp))
                // Remembered so the same modifier instance is reused on recomposition instead of
                // being rebuilt.
                val titleModifier = remember {
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 24.dp, end = 24.dp)
                }
                Text(
                    text = "请输入验证码",
                    modifier = titleModifier,
                    color = Color(0xFF161D1F),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 17.sp,
                        lineHeight = 28.sp
                    )
                )
                Spacer(Modifier.height(height = 16.dp))

                // Remembered so the text field gets one stable change handler writing into
                // inputState for the dialog's lifetime.
                val onValueChange = remember { StateUpdater(inputState, 14) }

                agentInputTextField(
                    inputState.value,
                    onValueChange,
                    Modifier
                        .fillMaxWidth()
                        .height(height = 52.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(color = Color(0xFFF4F7F7))
                        .focusRequester(focusRequester),
                    false,
                    settingsTextStyle,
                    KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default
                    ),
                    KeyboardActions(
                        onDone = RepoDispatchLambda(23) as KeyboardActionScope.() -> Unit
                    ),
                    true
                ) { innerTextField ->
                    Box(
                        modifier = Modifier.padding(start = 16.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder branch is composed only while the field is empty, and
                        // drops out on the first typed character.
                        if (inputState.value.text.isEmpty()) {
                            Text(
                                text = "",
                                color = Color(0xFFADB2B2),
                                style = TextStyle(
                                    fontWeight = FontWeight.W400,
                                    fontSize = 17.sp,
                                    lineHeight = 24.sp
                                )
                            )
                        }
                        // innerTextField is the editable text itself and must be invoked inside
                        // the decoration box. Without it the field shows no text and cannot be
                        // edited.
                        innerTextField()
                    }
                }

                Spacer(Modifier.height(height = 16.dp))

                // The two 128dp buttons and the 16dp spacer between them need 128 + 16 + 128 =
                // 272dp, plus 24dp padding on each side.
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 24.dp, end = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // One shared modifier gives both buttons the same 128 by 48dp size.
                    val buttonModifier = remember {
                        Modifier
                            .width(width = 128.dp)
                            .height(height = 48.dp)
                    }
                    // The cancel button forwards straight to onLeftClick and does not read the
                    // typed text.
                    ColoredAgentButton(
                        modifier = buttonModifier,
                        text = "取消",
                        textStyle = TextStyle(
                            fontWeight = FontWeight.W400,
                            fontSize = 16.sp,
                            lineHeight = 24.sp
                        ),
                        buttonColor = Color(0xFF646A6C),
                        onClick = onLeftClick
                    )
                    Spacer(Modifier.width(width = 16.dp))
                    // The callback is rebuilt only when onRightClick changes. It is given the
                    // inputState holder rather than a copy of its current text.
                    val onClick = remember(onRightClick) {
                        SettingsTextFieldCallback(
                            0,
                            inputState,
                            onRightClick
                        )
                    }
                    // Confirm is always enabled, so an empty input can still be sent to
                    // onRightClick, which then takes the wrong-code branch.
                    GradientAgentButton(
                        modifier = buttonModifier,
                        enabled = true,
                        text = "确认",
                        style = TextStyle(
                            fontWeight = FontWeight.W400,
                            fontSize = 16.sp,
                            lineHeight = 24.sp
                        ),
                        onClick = onClick
                    )
                }
                // This bottom spacer is the only space below the button row inside the white card.
                Spacer(Modifier.height(height = 34.dp))
            }
        }
    }
}
