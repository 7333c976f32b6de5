/*
 * Draws the splash screen, whose only content is the privacy-policy dialog, shown while the view
 * model's showPrivacyDialog is true. The dialog text is an annotated string with two tagged link
 * spans. Taps on it are resolved by character offset through LoginTermsClickHandler. The agree and
 * disagree buttons send SplashEvents to the view model's take method. Dismissing without a button
 * does nothing, so the dialog stays until the user chooses.
 */
package com.obvivan.agent.compose.splash

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.login.LoginTermsClickHandler
import com.obvivan.agent.compose.splash.viewmodel.SplashEvents
import com.obvivan.agent.compose.splash.viewmodel.SplashViewModel
import com.obvivan.agent.compose.ui.AgentDialog
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.androidx.compose.koinViewModel

/**
 * 闪屏页组件
 * 需要时显示隐私政策确认弹窗
 */
@Composable
fun SplashScreen(
    modifier: Modifier = Modifier,
    model: SplashViewModel = koinViewModel(),
) {
    // getIntent() starts the view model's event handling and returns the intent it updates.
    val splashIntent = model.getIntent()
    // This is remembered per model, so the same function reference is passed on each
    // recomposition.
    val onEvent = remember(model) { model::take }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The flag is read during composition, so changing it recomposes the Box and shows or
        // hides the dialog.
        if (splashIntent.showPrivacyDialog.value) {
            val colors = LocalAgentColors.current

            // The string is rebuilt only when the link color changes, because the text itself is
            // fixed.
            val content = remember(colors.linkColor) {
                buildAnnotatedString {
                    append("请你务必审慎阅读。充分理解软件许可协议和隐私政策各条款，包括但不限于用户注意事项、用户行为规范以及为了服务而存储你的浏览记录等情况。\n\n 详细信息你可阅读")
                    withStyle(
                        SpanStyle(
                            color = colors.linkColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                        )
                    ) {
                        // withStyle's closing pop also ends this annotation, so user_terms covers
                        // exactly the appended link text and nothing after it.
                        pushStringAnnotation(tag = "user_terms", "《用户协议》")
                        append("《用户协议》")
                    }
                    append("、")
                    withStyle(
                        SpanStyle(
                            color = colors.linkColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                        )
                    ) {
                        // privacy_policy follows the same pattern. The separator and the closing
                        // sentence carry no annotation, so taps there match neither tag.
                        pushStringAnnotation(tag = "privacy_policy", "《隐私政策》")
                        append("《隐私政策》")
                    }
                    append("了解。如你同意，请点击下方按钮开始接受我们的服务。")
                }
            }


            // onContentClick builds a new LoginTermsClickHandler on each tap. It gets the same
            // content, so offsets line up with the annotations built above.
            AgentDialog(
                title = stringResource(R.string.public_privacy_policy_title),
                content = content,
                leftButtonText = stringResource(R.string.resouce_not_agree),
                rightButtonText = stringResource(R.string.resouce_agree),
                onDismiss = {

                },
                onLeftClick = {
                    onEvent(SplashEvents.PrivacyDisagree)
                },
                onRightClick = {
                    onEvent(SplashEvents.PrivacyAgree)
                },
                onContentClick = { offset: Int -> LoginTermsClickHandler(content, onEvent, 2).invoke(offset) }
            )
        }
    }
}
