/*
 * Builds the phone-number login screen out of Compose functions that draw state and pass every
 * user action to PhoneLoginViewModel as a PhoneLoginEvents intent. PhoneLoginScreen reads the view
 * model's intent state: phone number, button enablement, privacy check, debug fast-login flag and
 * dialog visibility. The view model alone decides what each event does. The phone box, privacy row
 * and debug checkbox are helpers driven by callbacks, though the phone box keeps its own
 * text-field value. A lifecycle observer reports resume and pause to the view model, and a privacy
 * dialog appears whenever showPrivacyDialog is true.
 */
package com.obvivan.agent.compose.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.compose.login.viewmodel.LoginIntent
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginEvents
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginViewModel
import com.obvivan.agent.compose.ui.AgentCheckbox
import com.obvivan.agent.compose.ui.AgentDialog
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.GradientAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.viewmodel.koinViewModel

/**
 * Debug-only row that holds no state of its own: the checked value must come from the caller, and
 * each tap is passed straight back through onCheckedChange.
 */
@Composable
fun FastLoginCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 18dp checkbox and its label, separated by a 4dp spacer, are centred together across
        // the row.
        AgentCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(4.dp))

        Text(
            modifier = Modifier.wrapContentSize(),
            text = "Debug工具，勾选后将跳过验证码发送环节",
            color = Color(0xFF636A6C),
            style = TextStyle(
                fontSize = 15.sp,
                lineHeight = 22.sp,
                fontWeight = FontWeight.W400,
            ),
        )
    }
}

/**
 * 登录界面
 */
@Composable
fun PhoneLoginScreen(viewModel: PhoneLoginViewModel = koinViewModel()) {
    // Read from the composition so the observer below attaches to whichever lifecycle currently
    // hosts this screen.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The state holders whose .value is read further down; each read happens during composition,
    // and the dialog's dismiss callback also writes one of them directly.
    val intentState = viewModel.getIntent()
    // The bound take reference is remembered per view model so that every callback built from it
    // with remember(sendIntent) keeps the same instance across recompositions; a new view model
    // yields a new reference and rebuilds all of those callbacks.
    val sendIntent = remember(viewModel) { viewModel::take }
    // One requester is kept for the screen's lifetime and handed to the phone field; nothing in
    // this function requests focus with it.
    val inputFocusRequester = remember { FocusRequester() }

    // 处理系统返回键事件（等同于onBackPress点击事件）
    BackHandler(onBack = remember(sendIntent) { { sendIntent(PhoneLoginEvents.LoginExit) } })

    // 监听当前屏幕的生命周期状态
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME and ON_PAUSE are forwarded and all other events are ignored. Lifecycle
        // replays events up to the current state to a newly added observer, so registering on an
        // already resumed owner delivers ON_RESUME at once. When lifecycleOwner changes, the
        // effect first disposes the old registration and then registers on the new owner.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // 当屏幕恢复到前台时，发送状态更新意图
                Lifecycle.Event.ON_RESUME -> sendIntent(PhoneLoginEvents.PhoneLoginScreenResume)
                // 当屏幕进入后台时，发送暂停登录意图
                Lifecycle.Event.ON_PAUSE -> sendIntent(PhoneLoginEvents.PhoneLoginScreenPause)
                else -> {}
            }
        }
        // 为当前生命周期拥有者添加观察者
        lifecycleOwner.lifecycle.addObserver(observer)
        // 返回一个用于销毁副作用的结果，将在组件销毁时自动移除观察者
        LoginObserverDisposable(lifecycleOwner, observer)
    }

    // 主内容容器
    Column(
        modifier = Modifier
            .background(LocalAgentColors.current.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 顶部间距
        Spacer(modifier = Modifier.height(90.dp))

        // Title and subtitle each fill the width and centre their own text, even though the column
        // aligns its children to the start.
        Text(
            text = stringResource(id = R.string.soloai_enter_phone_number_title),
            modifier = Modifier.fillMaxWidth(),
            color = LocalAgentColors.current.textPrimary,
            style = TextStyle(
                fontSize = 20.sp,
                lineHeight = 28.sp,
                fontWeight = FontWeight.W600,
            ),
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(6.dp))

        Text(
            text = stringResource(id = R.string.soloai_protect_your_account_security_tips),
            modifier = Modifier.fillMaxWidth(),
            color = LocalAgentColors.current.primary,
            style = TextStyle(
                fontSize = 15.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.W400,
            ),
            textAlign = TextAlign.Center,
        )

        // Vertical spacing comes only from fixed Spacers, 90dp, 6dp, 31dp, 20dp and 20dp from the
        // top down, so moving a block means adjusting the spacers on either side of it.
        Spacer(modifier = Modifier.height(31.dp))

        // 手机号输入框
        val curPhoneNumber = intentState.phoneNum.value
        // Each edit is sent as PhoneNumInput carrying the field's full text, not just the latest
        // character. The field keeps its own copy of the text, so curPhoneNumber only seeds it on
        // first composition.
        val updatePhoneText = remember(sendIntent) {
            { text: String -> sendIntent(PhoneLoginEvents.PhoneNumInput(text)) }
        }
        PhoneNumInputBox(
            text = curPhoneNumber,
            focusRequester = inputFocusRequester,
            onInputText = updatePhoneText,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // 登录按钮
        val loginEnabled = intentState.enableVerifyCode.value
        // The button's enabled state comes only from enableVerifyCode; on press this screen checks
        // nothing else and simply sends RequestVerifyCode.
        val sendLogin = remember(sendIntent) { { sendIntent(PhoneLoginEvents.RequestVerifyCode) } }
        // Modifier order matters: height is applied before the horizontal padding, so the button
        // is 52dp tall and its drawn width is the full width minus 40dp.
        GradientAgentButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 20.dp, end = 20.dp),
            enabled = loginEnabled,
            text = stringResource(id = R.string.soloai_next_step_button_text),
            style = TextStyle(
                fontSize = 15.sp,
                lineHeight = 23.sp,
                fontWeight = FontWeight.W500,
            ),
            onClick = sendLogin,
        )

        Spacer(Modifier.height(20.dp))

        // 隐私策略内容（用户协议 & 隐私）
        val privacyChecked = intentState.isPrivacyChecked.value
        // The checkbox reports the requested value instead of toggling anything here; the tick
        // only changes once isPrivacyChecked changes in the view model's state.
        val updatePrivacyChecked = remember(sendIntent) {
            { checked: Boolean -> sendIntent(PhoneLoginEvents.PrivacyChecked(checked)) }
        }
        // The same UserTerms and PrivacyPolicy events are also sent from the dialog's links below,
        // so the two entry points behave alike.
        val openUserTerms = remember(sendIntent) { { sendIntent(PhoneLoginEvents.UserTerms) } }
        val openPrivacy = remember(sendIntent) { { sendIntent(PhoneLoginEvents.PrivacyPolicy) } }
        PrivacyContent(
            privacyChecked = privacyChecked,
            onPrivacyCheckedClick = updatePrivacyChecked,
            onUserTermsClick = openUserTerms,
            onPrivacyPackageClick = openPrivacy,
        )

        // The fast-login checkbox and the developer-options button are composed only in debug
        // environments; FastLoginStateChanged and DeveloperOption are sent from nowhere else in
        // this screen.
        if (AgentEnvConfig.isDebugEnv()) {
            Spacer(Modifier.height(20.dp))
            // 调试用快速登录选项
            val debugChecked = intentState.fastLoginState.value
            // Like the privacy checkbox, this one only displays fastLoginState and reports the
            // requested value.
            val updateDebugChecked = remember(sendIntent) {
                { checked: Boolean -> sendIntent(PhoneLoginEvents.FastLoginStateChanged(checked)) }
            }
            FastLoginCheckBox(
                checked = debugChecked,
                onCheckedChange = updateDebugChecked,
            )
            // With 32dp horizontal padding, this button is drawn narrower than the next-step
            // button, which is inset by 20dp.
            Spacer(Modifier.height(20.dp))
            // 开发者选项入口
            ColoredAgentButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 32.dp),
                text = "开发者选项",
                textStyle = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.W400,
                ),
                buttonColor = LocalAgentColors.current.buttonBackground,
                onClick = remember(sendIntent) { { sendIntent(PhoneLoginEvents.DeveloperOption) } },
            )
        }
    }

    // The dialog is composed only while showPrivacyDialog is true, and nothing in this screen sets
    // it to true. Dismissing clears it directly, while the confirm and cancel buttons only send
    // events.
    if (intentState.showPrivacyDialog.value) {
        val linkColor = LocalAgentColors.current.linkColor
        // The annotated message is rebuilt only when the link colour changes, which also keeps it
        // a stable key for the content click handler.
        val termsMessage = remember(linkColor) {
            buildAnnotatedString {
                append("我已阅读并同意")
                withStyle(
                    SpanStyle(
                        color = linkColor,
                        fontWeight = FontWeight.W500,
                        fontSize = 15.sp,
                    )
                ) {
                    // Only the tag is read when a tap is handled, never the annotation's value.
                    // Because withStyle ends everything pushed inside its block, the annotation
                    // covers exactly the appended link text.
                    pushStringAnnotation("user_terms", " 用户协议 ")
                    append(" 用户协议 ")
                }
                // The connector, like the leading phrase, carries no annotation, so a tap on it
                // finds no tag and does nothing.
                append("和")
                withStyle(
                    SpanStyle(
                        color = linkColor,
                        fontWeight = FontWeight.W500,
                        fontSize = 15.sp,
                    )
                ) {
                    // Same pattern for the second link; its tag must match the string checked in
                    // onContentClick.
                    pushStringAnnotation("privacy_policy", " 隐私政策")
                    append(" 隐私政策")
                }
            }
        }
        // A content tap is looked up as a zero-width range at the tapped offset, and the first
        // annotation found picks the event. The leading phrase is seven characters long (offsets 0
        // to 6), so a tap at offset 8 falls inside the first link and sends UserTerms.
        AgentDialog(
            title = stringResource(id = R.string.soloai_read_agree_user_terms_and_privacy),
            content = termsMessage,
            leftButtonText = stringResource(id = R.string.soloai_dialog_cancel),
            rightButtonText = stringResource(id = R.string.soloai_dialog_confirm),
            onDismiss = remember(intentState) {
                {
                    // Dismissal writes the flag directly and sends no event, so the view model is
                    // not told about this way of closing.
                    intentState.showPrivacyDialog.value =
                        false
                }
            },
            onRightClick = remember(sendIntent) {
                {
                    // Confirm only sends PrivacyAgree; the dialog stays on screen until
                    // showPrivacyDialog becomes false.
                    sendIntent(
                        PhoneLoginEvents.PrivacyAgree
                    )
                }
            },
            onLeftClick = remember(sendIntent) {
                {
                    // Cancel likewise only sends PrivacyDisagree and leaves hiding the dialog to
                    // the flag.
                    sendIntent(
                        PhoneLoginEvents.PrivacyDisagree
                    )
                }
            },
            onContentClick = remember(termsMessage, sendIntent) {
                { offset ->
                    termsMessage.getStringAnnotations(start = offset, end = offset)
                        .firstOrNull()?.let { annotation ->
                            when (annotation.tag) {
                                "user_terms" -> sendIntent(PhoneLoginEvents.UserTerms)
                                "privacy_policy" -> sendIntent(PhoneLoginEvents.PrivacyPolicy)
                            }
                        }
                }
            },
        )
    }
}

/**
 * 手机号码输入框,带有+86显示
 *
 * @param text 手机号码文案
 * @param focusRequester 输入框焦点控制
 * @param onInputText 手机号码输入框内容变化
 */
@Composable
fun PhoneNumInputBox(
    text: String,
    focusRequester: FocusRequester,
    onInputText: (String) -> Unit,
) {
    // 定义输入框中的内容
    val inputText = remember { mutableStateOf(TextFieldValue(text)) }

    // Padding is applied before clip and background, so the rounded, filled box is inset 20dp from
    // each side instead of being drawn edge to edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(start = 20.dp, end = 20.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(LocalAgentColors.current.inputBackground),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // +86 文案
        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 16.dp),
            text = "+86",
            color = LocalAgentColors.current.textPrimary,
            style = TextStyle(
                fontSize = 15.sp,
                lineHeight = 23.sp,
                fontWeight = FontWeight.W500,
            ),
        )
        // 输入框
        agentInputTextField(
            value = inputText.value,
            onValueChange = remember(onInputText) {
                { tfv ->
                    inputText.value = tfv
                    // The full TextFieldValue, including cursor and selection, is kept locally and
                    // only the plain text goes up. Because inputText is remembered without a key,
                    // a different text passed in later does not replace what the field shows.
                    onInputText(tfv.text)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 16.dp, end = 16.dp)
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                fontSize = 15.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.W500,
                color = LocalAgentColors.current.textPrimary,
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
            ),
            keyboardActions = KeyboardActions(
                onDone = remember { { /* 点击软键盘的完成后，没有需要处理的行为。 */ } },
            ),
            singleLine = true,
        ) { innerTextField ->
            if (inputText.value.text.isEmpty()) {
                // The hint is drawn only while the local text is empty, so it vanishes on the
                // first typed digit and returns when the field is cleared.
                Text(
                    text = stringResource(id = com.obvivan.agent.R.string.soloai_hit_login_page_input_phone_hint),
                    color = LocalAgentColors.current.placeholderColor,
                    style = TextStyle(
                        fontSize = 15.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.W400,
                    ),
                )
            }
            // The hint is emitted before innerTextField inside the same lambda, and the typed text
            // and cursor come from this call.
            innerTextField()
        }
    }
}

/**
 * 登录页面-隐私策略内容
 *
 * @param privacyChecked 隐私策略是否已经选择
 * @param onPrivacyCheckedClick 隐私策略选择按钮点击事件
 * @param onUserTermsClick 用户协议点击事件
 * @param onPrivacyPackageClick 隐私策略点击事件
 */
@Composable
fun PrivacyContent(
    privacyChecked: Boolean,
    onPrivacyCheckedClick: (Boolean) -> Unit,
    onUserTermsClick: () -> Unit,
    onPrivacyPackageClick: () -> Unit,
) {
    // The text is rebuilt on every composition, but AnnotatedString compares by content, so the
    // remembered click handler below survives as long as the text and both callbacks stay equal.
    val privacyAnnotation = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = LocalAgentColors.current.primary,
            ),
        ) {
            // The plain phrases use the theme's primary colour, while both links use one fixed
            // colour.
            append("我已阅读并同意")
        }
        withStyle(
            SpanStyle(
                color = Color(0xFF3D4647),
            ),
        ) {
            // These tags must match the strings checked in the onClick below; renaming one side
            // alone leaves that link without any effect.
            pushStringAnnotation("user_terms", " 用户协议 ")
            append(" 用户协议 ")
        }
        withStyle(
            SpanStyle(
                color = LocalAgentColors.current.primary,
            ),
        ) {
            // The connector carries no annotation, so a tap on it, like a tap on the leading
            // phrase, does nothing.
            append("和")
        }
        withStyle(
            SpanStyle(
                color = Color(0xFF3D4647),
            ),
        ) {
            // Same pattern for the privacy link, whose tag is mapped to onPrivacyPackageClick.
            pushStringAnnotation("privacy_policy", " 隐私政策")
            append(" 隐私政策")
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 12dp checkbox only displays privacyChecked; a tap passes the requested state up
        // through onPrivacyCheckedClick.
        AgentCheckbox(
            modifier = Modifier
                .size(12.dp),
            checked = privacyChecked,
            onCheckedChange = onPrivacyCheckedClick,
        )
        Spacer(modifier = Modifier.width(8.dp))

        // ClickableText reports the character offset of a tap. A tap on either link runs the
        // matching callback, while a tap on the plain phrases does nothing and does not toggle the
        // checkbox.
        ClickableText(
            modifier = Modifier
                .wrapContentSize(),
            text = privacyAnnotation,
            style = TextStyle(
                fontSize = 13.sp,
                lineHeight = 22.sp,
            ),
            onClick = remember(privacyAnnotation, onUserTermsClick, onPrivacyPackageClick) {
                { offset ->
                    privacyAnnotation.getStringAnnotations(start = offset, end = offset)
                        .firstOrNull()
                        ?.let { annotation ->
                            when (annotation.tag) {
                                "user_terms" -> onUserTermsClick()
                                "privacy_policy" -> onPrivacyPackageClick()
                            }
                        }
                }
            },
        )
    }
}
