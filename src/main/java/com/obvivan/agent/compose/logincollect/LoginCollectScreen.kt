/*
 * Renders a login choice screen: a logo, a one-tap login option for the number held in the view
 * model's intent, a button for other login methods, and a privacy consent row, with consent and
 * notification-permission overlays drawn on top when their flags are set. Each user action and the
 * hosting lifecycle's resume and stop become OneLoginEvents passed to LoginCollectViewModel.take.
 * The screen only reads the intent's values, except that dismissing the consent dialog clears its
 * flag directly. PrivacyContent builds the consent text and maps taps on its tagged spans back to
 * callbacks that LoginCollectScreen supplies.
 */
package com.obvivan.agent.compose.logincollect

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.koin.compose.viewmodel.koinViewModel

import com.obvivan.agent.R
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.login.viewmodel.LoginIntent
import com.obvivan.agent.compose.logincollect.viewmodel.LoginCollectViewModel
import com.obvivan.agent.compose.ui.AgentCheckbox
import com.obvivan.agent.compose.ui.AgentDialog
import com.obvivan.agent.compose.logincollect.viewmodel.OneLoginEvents
import com.obvivan.agent.compose.ui.AgentButton
import com.obvivan.agent.compose.ui.GradientAgentButton
import com.obvivan.agent.compose.ui.showPermissionPrompt
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun LoginCollectScreen(
    modifier: Modifier,
    model: LoginCollectViewModel = koinViewModel()
) {
    // The intent holder's .value reads below decide which parts of the screen are composed: the
    // phone block, the consent dialog and the permission prompt.
    val intent = model.getIntent()
    // Keyed on model, so the same function reference is kept across recompositions and every
    // callback below sends events through it.
    val onEvent = remember(model) { model::take }
    val lifecycleOwner = LocalLifecycleOwner.current
    // An empty handler consumes the system back gesture, so back does nothing while this screen is
    // composed.
    BackHandler {}
    // Forwards resume/stop of the hosting lifecycle to the view model while the screen is shown.
    DisposableEffect(lifecycleOwner) {
        // LifecycleRegistry replays missed events to a newly added observer, so if the owner is
        // already resumed when this registers, ON_RESUME arrives at once and
        // LoginCollectScreenResume is also sent on first show.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> onEvent(OneLoginEvents.LoginCollectScreenResume)
                Lifecycle.Event.ON_STOP -> onEvent(OneLoginEvents.OnStop)
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Runs when the screen leaves composition or the owner changes, so the lifecycle stops
        // calling onEvent for a screen that is gone.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = modifier.height(240.dp))
        Image(
            painter = painterResource(id = R.drawable.loginlogo),
            contentDescription = null,
            modifier = modifier
                .width(68.dp)
                .height(40.dp)
                .align(alignment = Alignment.CenterHorizontally),
            contentScale = ContentScale.Fit
        )
        // The weighted spacer takes all leftover height, pushing the buttons and the privacy row
        // to the bottom while the logo stays 240dp from the top.
        Spacer(modifier = modifier.weight(1f))
        // When intent.mobPhone is empty, both the text and the gradient button are left out. The
        // other-methods button and the privacy row always show.
        if (intent.mobPhone.value.isNotEmpty()) {
            // The number is formatted into the string resource through the application context
            // rather than stringResource.
            Text(
                text = agentApplication.getString(R.string.login_phone_text, intent.mobPhone.value),
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                color = LocalAgentColors.current.textPrimary,
                style = TextStyle(
                    fontWeight = FontWeight.W500,
                    fontSize = 24.sp,
                    lineHeight = 32.sp
                ),
                textAlign = TextAlign.Center
            )
            GradientAgentButton(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                    .height(52.dp),
                enabled = true,
                text = stringResource(id = R.string.login_phone_number),
                style = TextStyle(
                    fontWeight = FontWeight.W500, fontSize = 15.sp, lineHeight = 23.sp
                )
            ) {
                // Sent without checking isPrivacyChecked here; any consent check before logging in
                // is left to the view model.
                onEvent(OneLoginEvents.OneLoginClickEvent)
            }
        }
        AgentButton(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                .height(52.dp),
            text = stringResource(id = R.string.other_login_methods),
            style = TextStyle(
                fontWeight = FontWeight.W500, fontSize = 15.sp, lineHeight = 23.sp
            ),
            borderColor = LocalAgentColors.current.borderColor,
            textColor = LocalAgentColors.current.buttonContent,
            backgroundColor = LocalAgentColors.current.surface,
        ) {
            // Also sent whatever the checkbox state is.
            onEvent(OneLoginEvents.PhoneLoginClickEvent)
        }
        // The checked state travels in the PrivacyChecked event.
        PrivacyContent(
            intent.isPrivacyChecked.value,
            intent.mobPrivacyName.value,
            { checked -> onEvent(OneLoginEvents.PrivacyChecked(checked)) },
            { onEvent(OneLoginEvents.UserTerms) },
            { onEvent(OneLoginEvents.PrivacyPolicy) },
            { onEvent(OneLoginEvents.MobPrivacyUrl) }
        )
    }
    // Dismissing clears intent.showPrivacyDialog here directly. Cancel and confirm only send intents, so closing
    // the dialog on those paths is up to the view model.
    if (intent.showPrivacyDialog.value) {
        val linkColor = LocalAgentColors.current.linkColor
        // Built once and rebuilt only when the theme's link colour changes.
        val agreementText = remember(linkColor) {
            buildAnnotatedString {
                append("我已阅读并同意")
                withStyle(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500
                    )
                ) {
                    // withStyle pops back to its own style index on exit, which also closes this
                    // annotation, so the tag covers only the label. In the built text, "我已阅读并同意"
                    // takes offsets 0 to 6, so a tap at offsets 7 to 12 lands on user_terms, and
                    // offsets 14 to 18 land on privacy_policy.
                    pushStringAnnotation(
                        tag = "user_terms",
                        annotation = " 用户协议 "
                    )
                    append(" 用户协议 ")
                }
                append("和")
                withStyle(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500
                    )
                ) {
                    pushStringAnnotation(
                        tag = "privacy_policy",
                        annotation = " 隐私政策"
                    )
                    append(" 隐私政策")
                }
            }
        }
        // The offsets passed to onContentClick index into agreementText, so the tags handled there
        // must match the ones pushed above.
        AgentDialog(title = stringResource(id = R.string.agree_and_read),
            content = agreementText,
            leftButtonText = stringResource(id = R.string.cancel),
            rightButtonText = stringResource(id = R.string.login_and_agree),
            onDismiss = { intent.showPrivacyDialog.value = false },
            onLeftClick = { onEvent(OneLoginEvents.PrivacyDisagree) },
            onRightClick = { onEvent(OneLoginEvents.PrivacyAgree) },
            onContentClick = { offset: Int ->
                agreementText.getStringAnnotations(offset, offset).firstOrNull()
                    ?.let { annotation ->
                        when (annotation.tag) {
                            "user_terms" -> onEvent(OneLoginEvents.UserTerms)
                            "privacy_policy" -> onEvent(OneLoginEvents.PrivacyPolicy)
                        }
                    }
            })
    }
    // The prompt is composed for as long as intent.isShowNotificationDialog stays true. Swiping it
    // away only sends SwipePermissionBar.
    if (intent.isShowNotificationDialog.value) {
        // The trailing lambda is the only action wired to the prompt; the flag itself is never
        // cleared here.
        showPermissionPrompt(stringResource(id = R.string.permission_application),
            stringResource(id = R.string.to_application)) { onEvent(OneLoginEvents.SwipePermissionBar) }
    }
}

/**
 * Holds no state of its own: the checkbox value comes in as checked, and every change or link tap
 * goes back out through the callback parameters.
 */
@Composable
fun PrivacyContent(
    checked: Boolean,
    privacyName: String?,
    onCheckedChange: (Boolean) -> Unit,
    onUserTermsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onUserPrivacyClick: () -> Unit
) {
    val privacyColor = LocalAgentColors.current.textSecondary
    // A fixed colour literal rather than a LocalAgentColors entry, so the link labels keep this
    // colour under every theme.
    val termsColor = Color(0xFF3D4647)
    // Not remembered, so the string is rebuilt on each recomposition and a changed privacyName
    // shows at once. The prefix takes offsets 0 to 6, " 用户协议 " takes 7 to 12, "和" is 13, " 隐私政策 "
    // takes 14 to 19, and the optional name span starts at 20.
    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(color = privacyColor)) { append("我已阅读并同意") }
        withStyle(style = SpanStyle(color = termsColor)) {
            pushStringAnnotation("user_terms", " 用户协议 ")
            append(" 用户协议 ")
        }
        withStyle(style = SpanStyle(color = privacyColor)) { append("和") }
        withStyle(style = SpanStyle(color = termsColor)) {
            pushStringAnnotation("privacy_policy", " 隐私政策 ")
            append(" 隐私政策 ")
        }
        // A null or blank name adds no span, so the user_privacy tag is absent and
        // onUserPrivacyClick cannot be reached.
        if (!privacyName.isNullOrBlank()) {
            withStyle(style = SpanStyle(color = termsColor)) {
                val tag = "以及 $privacyName "
                pushStringAnnotation("user_privacy", tag)
                append(tag)
            }
        }
    }
    // The 168dp bottom padding keeps the row that far above the bottom of the column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 168.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // With top alignment, the 3dp downward offset lowers the 12dp box from the row's top edge
        // beside the 22sp-high first text line.
        AgentCheckbox(
            checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier
                .size(12.dp)
                .offset(y = 3.dp))
        Spacer(modifier = Modifier.width(8.dp))
        // onClick receives the tapped character offset, and getStringAnnotations(it, it) returns
        // the tags whose range covers it. The spans never overlap, so firstOrNull picks at most
        // one. A tap on plain text, such as "和" at offset 13, finds nothing and does nothing.
        ClickableText(
            text = annotatedString,
            modifier = Modifier.weight(1f),
            style = TextStyle(fontSize = 13.sp, lineHeight = 22.sp),
            softWrap = true,
            onClick = {
                annotatedString.getStringAnnotations(it, it).firstOrNull()
                    ?.let { annotation ->
                        when (annotation.tag) {
                            "user_terms" -> onUserTermsClick()
                            "privacy_policy" -> onPrivacyPolicyClick()
                            "user_privacy" -> onUserPrivacyClick()
                        }
                    }
            })
    }
}
