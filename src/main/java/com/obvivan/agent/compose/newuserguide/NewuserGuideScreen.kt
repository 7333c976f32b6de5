/*
 * Draws a new-user onboarding flow in three stages: entering a name, reading a usage agreement,
 * and choosing whether to join an optimization plan. All state comes from the object returned by
 * viewModel.getIntent(): the current NewUserGuideStep, the name fields, the click flags and the
 * agreement countdown. Every user action goes back as a NewUserGuideEvents value passed to
 * viewModel.take. NewUserGuideScreen chooses the layout from the step. Once the name is set, it
 * stacks the finished name card, the agreement panel and, in the OptPlan step, the plan text in
 * one scrolling column, with a step-specific button row pinned to the bottom. The annotated-text
 * builders at the end return fixed text, so callers build each one once with remember.
 */
package com.obvivan.agent.compose.newuserguide

import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideEvents
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideStep
import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideViewModel
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Entry point of the guide. In the UserNameSet step it shows only the name form. In every other
 * step it shows the full stacked history plus a bottom button row, so earlier stages stay visible
 * above the current one.
 */
@Composable
fun NewUserGuideScreen(modifier: Modifier, viewModel: NewUserGuideViewModel) {
    // Every branch in this screen is chosen from fields of this object. The screen keeps no guide
    // state of its own beyond scroll positions and the remembered name-field value.
    val intent = viewModel.getIntent()
    BackHandler(enabled = false, onBack = {})

    // Only UserNameSet gets its own layout. UserAgree, OptPlan and any other step all fall through
    // to the stacked layout in the else branch.
    when (intent.newUserGuideStep.value) {
        is NewUserGuideStep.UserNameSet -> {
            // imePadding lifts the form above the soft keyboard while the name is being typed.
            // wrapContentHeight keeps the column only as tall as its content.
            UserNameSetScreen(
                modifier = modifier
                    .wrapContentHeight()
                    .imePadding()
                    .padding(horizontal = 24.dp),
                viewModel = viewModel,
            )
        }
        else -> {
            // The Box lets the button row be drawn over the bottom of the scrolling column,
            // aligned with Alignment.BottomCenter, instead of scrolling away with the content.
            Box(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp)
            ) {

                // Start scrolled to the bottom unless one of the earlier sections was just clicked
                val scrollState = rememberScrollState(
                    if (intent.isSetUserNameClicked.value || intent.isUseAgreementClicked.value) {
                        // Offset 0 shows the top of the column, which is the starting point for
                        // the scroll animations launched below.
                        0
                    } else {
                        // An offset past the end is clamped to the scroll range once the column is
                        // measured. With a range of 2,400 px, 10_000 becomes 2,400, which is the
                        // bottom, so the newest section appears first. The initial value only
                        // applies when the state is first remembered; later changes to the click
                        // flags do not reset it.
                        10_000
                    }
                )
                // A bottom padding of 121.dp reserves room for the pinned button. The button's
                // 49.dp bottom offset plus its 52.dp height come to 101.dp, which leaves a 20.dp
                // gap above it, so the last text is never hidden under the button.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 121.dp)
                    .verticalScroll(
                        scrollState
                    )) {
                    // The effect is keyed on Unit, so it starts once when this flag is true on
                    // entering composition. It is cancelled if the flag turns false and the branch
                    // leaves composition.
                    if (intent.isSetUserNameClicked.value) {
                        LaunchedEffect(Unit) {
                            // The value built from scrollState is invoked with the effect's
                            // CoroutineScope, so whatever it launches is tied to this effect's
                            // lifetime.
                            NewUserGuideScrollAnimation1(scrollState)(this)
                        }
                    }
                    if (intent.isUseAgreementClicked.value) {
                        LaunchedEffect(Unit) {
                            // Same pattern as the name-click animation, with its own animation
                            // object, for the case where the agreement section was clicked.
                            NewUserGuideScrollAnimation2(scrollState)(this)
                        }
                    }
                    // Outside the UserNameSet step this renders the read-only name card with a
                    // check icon, not the input field. topSpacing adds 60.dp above the logo so the
                    // content clears the Box's 40.dp top padding.
                    UserNameSetScreen(viewModel = viewModel, topSpacing = 60)
                    Spacer(modifier = Modifier.height(36.dp))
                    // The greeting concatenates the confirmed userName, not the in-progress input,
                    // so it shows the value the view model accepted.
                    Text(
                        text = "🎉 很高兴认识你，" + intent.userName.value,
                        color = LocalAgentColors.current.primaryText,
                        style = TextStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 24.sp,
                        )
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "在开始 AutoGLM 的正式使用之前，我需要向你进行一些说明：",
                        color = LocalAgentColors.current.primaryText,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 24.sp,
                        )
                    )

                    Spacer(modifier = Modifier.height(16.dp))


                    // The panel sets its own height from the step: tall while UserAgree is active
                    // and shorter afterwards.
                    UseAgreementScreen(
                        viewModel = viewModel,
                    )


                    // The plan text is added only in the OptPlan step. In other stacked steps the
                    // column ends at the agreement panel.
                    if (intent.newUserGuideStep.value is NewUserGuideStep.OptPlan) {
                        Spacer(modifier = Modifier.height(36.dp))
                        OptPlanScreen(viewModel = viewModel)
                    }
                }


                // The choice of button row follows the step: a single acknowledge button while the
                // agreement is shown, and the two plan buttons in every other step that reaches
                // this branch.
                if (intent.newUserGuideStep.value is NewUserGuideStep.UserAgree) {
                    UserAgreementBtn(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 49.dp),
                        model = viewModel,
                    )
                } else {

                    // Reached for OptPlan and any other step except UserNameSet and UserAgree, so
                    // the decline/confirm pair is shown in those steps too.
                    OptPlanBottom(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 49.dp),
                        model = viewModel
                    )
                }
            }
        }
    }


}

/**
 * Two equal-width buttons for the plan choice: decline sends OptPlanCancelEvent and confirm sends
 * OptPlanConfirmEvent. What happens next is left entirely to the view model.
 */
@Composable
fun OptPlanBottom(modifier: Modifier, model: NewUserGuideViewModel) {
    // A function reference to take. Each button's click lambda calls it with one event object.
    val onEvent = model::take

    // wrapContentSize on a Row holding weight(1f) children splits whatever width the caller's
    // modifier gives: both buttons get half of it minus the 16.dp spacer.
    Row(verticalAlignment = Alignment.Top, modifier = modifier.wrapContentSize()) {
        // Decline uses the theme's secondary button colors, so it reads as the less prominent
        // option.
        ColoredAgentButton(
            modifier = Modifier
                .height(52.dp)
                .weight(1f),
            text = "暂不参加",
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            ),
            textColor = LocalAgentColors.current.primaryText,
            buttonColor = LocalAgentColors.current.secondaryButtonBackground,
            onClick = { onEvent(NewUserGuideEvents.OptPlanCancelEvent) },
        )

        Spacer(modifier = Modifier.width(16.dp))


        // Confirm uses a fixed dark background instead of a theme color, with the theme's button
        // text color on top.
        ColoredAgentButton(
            modifier = Modifier
                .height(52.dp)
                .weight(1f),
            text = "确认参加",
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            ),
            textColor = LocalAgentColors.current.buttonText,
            buttonColor = Color(0xFF292929),
            onClick = { onEvent(NewUserGuideEvents.OptPlanConfirmEvent) },
        )
    }
}

/**
 * Shows the plan invitation: a thank-you line, an explanation, and a paragraph with a highlighted
 * privacy-policy span, followed by 24.dp of trailing space before the column ends.
 */
@Composable
fun OptPlanScreen(viewModel: NewUserGuideViewModel) {
    val onEvent = viewModel::take
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()

    ) {
        Text(
            text = "🎉 很感谢您的确认！",
            style = TextStyle(
                color = LocalAgentColors.current.secondaryText,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 24.sp,
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "最后，我们诚邀您加入优化提升计划，您的加入会帮助我们更好地迭代产品：",
            color = LocalAgentColors.current.secondaryText,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 24.sp,
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The remember has no keys because the string uses only literal colors and text. Building
        // it once avoids rebuilding the spans on every recomposition.
        val annotatedString = remember {


            // Three runs are appended: body text in grey, a policy title in blue, and a closing
            // note in the default style set on the ClickableText below.
            buildAnnotatedString {
                withStyle(SpanStyle(color = Color(0xFF424647), fontWeight = FontWeight.W400)) {
                    // Each styled run pushes an annotation holding the same text it appends. Only
                    // the run tagged "privacy_policy" carries a distinct tag.
                    pushStringAnnotation(
                        tag = "",
                        annotation = "在去标识化处理后，我们可能将您的数据用于模型的训练与优化。我们尊重您的个人信息主体权益，您有权选择不允许我们将您的信息用于此目的。您也可以在后续使用中的任何时候通过“设置”中的开启或关闭按钮选择加入或退出优化计划。具体请见"
                    )
                    append("在去标识化处理后，我们可能将您的数据用于模型的训练与优化。我们尊重您的个人信息主体权益，您有权选择不允许我们将您的信息用于此目的。您也可以在后续使用中的任何时候通过“设置”中的开启或关闭按钮选择加入或退出优化计划。具体请见")
                }


                // The blue run is the visual link. Its appended text ends with a newline, so the
                // closing note starts on a new line.
                withStyle(SpanStyle(color = Color(0xFF007AFF))) {
                    pushStringAnnotation(
                        tag = "privacy_policy", annotation = "《AutoGLM隐私政策》\n"
                    )
                    append("《AutoGLM隐私政策》\n")
                }


                // Appended outside any withStyle, so it takes the ClickableText's base style of
                // grey, 15.sp, W400.
                append("请注意：由于AutoGLM统一账户体系的需要，您在AutoGLM任何一端对“优化计划”的调整均会同步到其他端。")
            }
        }
        // onClick receives a character offset, but it is not checked against the annotations. A
        // tap anywhere in the paragraph sends PrivacyPolicy, not only a tap on the blue title.
        ClickableText(
            text = annotatedString, onClick = {
                onEvent(NewUserGuideEvents.PrivacyPolicy)
            }, style = TextStyle(
                color = Color(0xFF424647),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Renders the agreement as a fixed-height rounded card with a centered title and an inner
 * scrolling column of numbered sections. The card's height depends on whether the UserAgree step
 * is active.
 */
@Composable
fun UseAgreementScreen(
    viewModel: NewUserGuideViewModel,
) {
    val intent = viewModel.getIntent()
    val onEvent = viewModel::take

    // Expanded while the agreement step is active, collapsed otherwise
    val modifier = (if (intent.newUserGuideStep.value == NewUserGuideStep.UserAgree) {
        Modifier
            .fillMaxWidth()
            .height(444.dp)
    } else {
        Modifier
            .height(165.dp)
            .fillMaxWidth()
    })
        .clip(RoundedCornerShape(20.dp))
        .background(color = LocalAgentColors.current.surface)

    // The clip is applied before the background, so the surface color is drawn with the 20.dp
    // rounded corners. In the other order the background would fill the square bounds.
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.public_privacy_policy_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 20.dp, bottom = 20.dp),
            style = TextStyle(
                color = LocalAgentColors.current.secondaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
            )
        )

        // The inner column scrolls with its own remembered state, separate from the outer screen's
        // scroll. The agreement can be read inside the 444.dp or 165.dp card while the page stays
        // put.
        Column(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 12.dp)
                .wrapContentHeight()
                .verticalScroll(rememberScrollState())
        ) {
            // The intro and section-one title come from string resources. The rest of the
            // agreement text below is written inline.
            Text(
                text = stringResource(R.string.agent_user_agreement_intro),
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.agent_user_agreement_operation_title),
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))

            // The builders take no arguments, so remembering each result without keys keeps one
            // instance for as long as this composable stays in composition.
            val operationRules = remember { operationRulesText() }
            Text(
                text = operationRules,
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The sentence is set in W500, slightly bolder than the surrounding W400 body text,
            // which marks it apart from the operation description above.
            Text(
                text = "在这个过程中，由于技术原理限制，我们可能无法避免地获取到云设备的屏幕上显示的其他信息，请您理解，这些信息的获取仅是为了完成您的指令，我们不会将其用于其他目的，并会采取严格的保护措施。",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "2. 重要操作确认",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))

            val importantOperation = remember { importantOperationText() }
            // Weights inside the built string come from its own spans: W600 for the opening and
            // closing sentences and W400 for the numbered list. This overrides the W500 in this
            // TextStyle.
            Text(
                text = importantOperation,
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "3. 您的义务",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "您理解并确认，您在使用本服务时必须始终保持对云设备的屏幕内容的实时监控，及时关注并核实应用程序的每一步操作行为。您理解并同意，在任务执行期间因未能及时监控和制止而导致的任何损失，均由您自行承担。我们建议您不要将本服务用于重要或关键性操作，以避免可能带来的风险和损失。",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "4. 系统权限调用说明",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )

            val permissionNotice = remember { permissionNoticeText() }
            Spacer(modifier = Modifier.height(6.dp))
            // The span weights inside permissionNoticeText override this TextStyle's W500 for the
            // runs they cover.
            Text(
                text = permissionNotice,
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "5. 个人信息收集说明",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))

            val privacyNotice = remember { privacyNoticeText() }
            // As in the plan screen, the offset passed to onClick is ignored. A tap anywhere in
            // this section sends PrivacyPolicy, not only on the blue policy title.
            ClickableText(
                text = privacyNotice,
                style = TextStyle(
                    color = Color(0xFF84898A),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                ),
                onClick = {
                    onEvent(NewUserGuideEvents.PrivacyPolicy)
                }
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "6. 用户行为规范",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "用户在使用本服务时，严格禁止从事以下行为：",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "（1）批量自动化操作行为",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The sub-items carry their indentation as leading spaces inside the string. The extra
            // 16.dp start padding shifts the whole block right of its heading.
            Text(
                text = "  a. 利用本服务进行刷单、刷票、刷赞、刷评论、刷流量、刷粉丝、刷播放量等任何形式的虚假数据操作；\n     i. 批量注册、批量操作第三方应用程序账号，进行群控、多开、云控等大规模自动化操作\n  b. 进行薅羊毛、恶意抢购、囤积商品、抢占限量资源、批量领取优惠券、恶意占用服务资源等扰乱第三方平台正常经营秩序的行为；\n  c. 利用本服务进行刷榜、刷排名、操纵搜索结果、人为提升或降低商品/内容的曝光度等影响平台公平竞争的行为；\n  d. 批量发布、转发、点赞、收藏、关注、取关等社交媒体操作，制造虚假的社交活跃度；\n  e. 利用本服务进行游戏代练、游戏工作室操作、批量刷装备、刷金币、刷经验等破坏游戏公平性的行为；\n  f. 批量投票、刷票、操纵网络评选活动结果等破坏投票公正性的行为。",
                modifier = Modifier.padding(start = 16.dp),
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "（2）虚假信息和欺诈行为",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "  a. 发布、传播虚假商品评价、虚假服务评价、虚假用户反馈、虚假证言等误导性信息；\n  b. 制造虚假交易记录、虚假销量数据、虚假用户活跃度、虚假好评率等欺骗性商业数据；\n  c. 冒充他人身份、虚构个人信息、盗用他人头像昵称、伪造身份证明等身份欺诈行为；\n  d. 发布虚假广告、虚假宣传、夸大产品功效、隐瞒产品缺陷等虚假营销行为；\n  e. 参与网络诈骗、虚假投资、传销活动、非法集资、虚假中奖等任何形式的诈骗活动；\n  f. 制造虚假新闻、谣言、不实信息，或恶意传播未经证实的信息；",
                modifier = Modifier.padding(start = 16.dp),
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "（3）破坏第三方服务行为",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "  a. 利用技术手段进行数据爬取、信息窃取、接口滥用、服务器渗透等非授权访问行为；\n  b. 对第三方应用程序进行逆向工程、破解、修改、注入恶意代码等技术破坏行为；\n  c. 利用本服务干扰、破坏第三方应用程序的正常运行，包括但不限于恶意占用服务器资源、发送垃圾请求、制造异常流量等；\n  d. 违反第三方应用程序的用户协议、服务条款、社区规则、使用规范等平台规则；\n  e. 利用本服务进行恶意竞争行为，包括但不限于恶意差评、恶意举报、恶意投诉、商业诋毁等；\n  f. 通过本服务传播计算机病毒、木马程序、恶意软件、垃圾邮件等有害内容；\n  g. 利用本服务进行未经授权的商业数据采集、用户信息收集、隐私窥探等侵犯他人权益的行为。",
                modifier = Modifier.padding(start = 16.dp),
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "（4）侵犯他人权益行为",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "  a. 盗用他人账号、密码、数字证书等身份凭证进行非法操作；\n  b. 恶意骚扰、威胁、辱骂、诽谤他人，或进行网络霸凌行为；\n  c. 未经授权收集、使用、传播他人个人信息、隐私数据、商业秘密等；\n  d. 恶意抢注他人商标、域名、用户名等合法权益；\n  e. 进行恶意刷屏、垃圾信息轰炸、强制关注等骚扰行为；\n  f. 利用本服务进行商业间谍活动、不正当竞争行为、恶意挖角等损害他人商业利益的行为。",
                modifier = Modifier.padding(start = 16.dp),
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "（5）平台滥用和资源浪费行为",
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 22.sp,
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "  a. 恶意注册大量账号、虚假注册、批量注册等滥用注册资源的行为；\n  b. 恶意占用云设备资源、长时间闲置占用、超出正常使用需求的资源消耗等浪费行为；\n  c. 利用本服务进行挖矿、运行高耗能程序、进行与服务目的无关的计算任务等滥用行为；\n  d. 恶意测试服务器性能、进行压力测试、频繁重启服务等影响服务稳定性的行为；\n  e. 利用技术漏洞、系统缺陷进行非正当获利或损害平台利益的行为。",
                modifier = Modifier.padding(start = 16.dp),
                style = TextStyle(
                    color = Color(0xFF424647),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                )
            )
        }
    }
}

/**
 * Bottom acknowledge button for the agreement step. Until the countdown finishes it is disabled
 * and shows the remaining count. After that it sends UserAgreementClick.
 */
@Composable
fun UserAgreementBtn(modifier: Modifier, model: NewUserGuideViewModel) {
    val intent = model.getIntent()
    val onEvent = model::take

    // These vals are declared without values and assigned once in each branch. Kotlin checks that
    // every branch assigns all of them before use.
    val btnText: String
    val btnTextColor: Color
    val btnTextSize: TextUnit
    val btnBackgroundColor: Color
    val onClickAction: () -> Unit

    btnTextColor = LocalAgentColors.current.buttonText
    btnTextSize = 15.sp

    // The flag decides the state rather than the count itself, so the view model controls exactly
    // when the button unlocks.
    if (!intent.isUseAgreementCountDownFinished.value) {
        val normalizeCountDownString = intent.useAgreementCountDown.value
        // The countdown value is appended directly to the label through a string template, so the
        // view model decides its format.
        btnText = "我知道了$normalizeCountDownString"
        // A no-op click together with enabled = false, so the button does nothing during the
        // countdown.
        onClickAction = {}
        btnBackgroundColor = LocalAgentColors.current.disabledButtonBackground

        ColoredAgentButton(
            modifier = modifier
                .height(52.dp)
                .fillMaxWidth(),
            enabled = false,
            text = btnText,
            textStyle = TextStyle(
                fontSize = btnTextSize,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            ),
            onClick = onClickAction,
            textColor = btnTextColor,
            buttonColor = btnBackgroundColor
        )
    } else {
        btnText = "我知道了"
        // Only this branch sends an event. The view model handles UserAgreementClick and moves the
        // guide on.
        onClickAction = { onEvent(NewUserGuideEvents.UserAgreementClick) }
        btnBackgroundColor = LocalAgentColors.current.buttonBackground
        ColoredAgentButton(
            modifier = modifier
                .height(52.dp)
                .fillMaxWidth(),
            text = btnText,
            textStyle = TextStyle(
                fontSize = btnTextSize,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            ),
            onClick = onClickAction,
            textColor = btnTextColor,
            buttonColor = btnBackgroundColor
        )
    }
}


/**
 * Shared by both layouts. In the UserNameSet step it shows the editable name field and start
 * button. In every other step it shows the confirmed name in a read-only card with a check icon.
 * topSpacing is in dp and defaults to 0.
 */
@Composable
fun UserNameSetScreen(
    modifier: Modifier = Modifier, viewModel: NewUserGuideViewModel, topSpacing: Int = 0
) {
    val intent = viewModel.getIntent()
    val onEvent = viewModel::take
    Column(modifier = modifier) {


        // topSpacing is an Int converted here with .dp. A value of 60 gives a 60.dp gap above the
        // logo.
        Spacer(modifier = Modifier.height(topSpacing.dp))

        Image(
            painter = painterResource(id = R.drawable.autoglm_icon), contentDescription = "agent_logo"
        )


        Spacer(modifier = Modifier.height(20.dp))


        Text(
            text = "👋 嗨！我是AutoGLM，\n很高兴认识你。",
            color = LocalAgentColors.current.secondaryText,
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 36.sp,
            )
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "学习卡壳、工作犯难，想get新知识？干饭纠结、购物选择困难？",
            color = LocalAgentColors.current.primaryText,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "从学习到生活，从工作到娱乐，多种场景需求，我都可以帮你一站式满足哦。",
            color = LocalAgentColors.current.primaryText,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "云机后台运行，任务快速响应，全能小助手随时等待您的召唤！",
            color = LocalAgentColors.current.primaryText,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )


        Spacer(
            modifier = Modifier.height(36.dp)
        )

        Text(
            text = "你愿意让我怎么称呼你呢？",
            color = LocalAgentColors.current.primaryText,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp,
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // This step check controls only the input area. The logo and introductory texts above are
        // drawn in every step.
        if (intent.newUserGuideStep.value is NewUserGuideStep.UserNameSet) {

            // The value is rebuilt whenever the view model's text or selection changes, because
            // both are remember keys. The field shows exactly what the view model stored after
            // each UserNameEvent.
            val nameInput by remember(intent.inputUserName.value, intent.inputUserNameSelection.value) {
                mutableStateOf(TextFieldValue(
                    intent.inputUserName.value,
                    intent.inputUserNameSelection.value,
                ))
            }

            // Remembered so the same requester stays attached to the field across recompositions.
            val agNameFocusRequester = remember {
                FocusRequester()
            }


            // The Box gives the input a 52.dp rounded background and lets the length counter be
            // laid over the field's right end.
            Box(
                Modifier
                    .height(52.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        color = LocalAgentColors.current.inputBackground,
                    )
            ) {


                agentInputTextField(
                    value = nameInput,
                    onValueChange = {
                        onEvent(NewUserGuideEvents.UserNameEvent(it.text, it.selection))
                    },
                    textStyle = TextStyle(
                        color = LocalAgentColors.current.secondaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp,
                    ),
                    singleLine = false,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .focusRequester(agNameFocusRequester),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text, imeAction = ImeAction.Default
                    ),
                    keyboardActions = KeyboardActions(onDone = {

                    }),
                    decorationBox = { innerTextField ->
                        if (nameInput.text.isEmpty()) {
                            Column(
                                verticalArrangement = Arrangement.Center,
                                modifier = Modifier.padding(
                                    start = 16.dp, top = 14.dp, bottom = 14.dp
                                )
                            ) {
                                Text(
                                    text = "点击输入", color = LocalAgentColors.current.hintText
                                )
                            }
                        }
                        Box(Modifier.padding(start = 16.dp, top = 14.dp, bottom = 14.dp)) { innerTextField() }
                    })


                // The counter text comes ready-made from the view model, and this screen only
                // places it at the right edge.
                Text(
                    text = intent.userNameLength.value,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp),
                    color = LocalAgentColors.current.hintText
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Enabled and color both depend on inputUserName being non-empty, so an empty name
            // shows a disabled, greyed button and cannot be confirmed.
            ColoredAgentButton(
                modifier = Modifier
                    .height(52.dp)
                    .fillMaxWidth(),
                enabled = intent.inputUserName.value.isNotEmpty(),
                text = stringResource(R.string.startGlm),
                textStyle = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 23.sp,
                ),
                textColor = LocalAgentColors.current.buttonText,
                buttonColor = if (intent.inputUserName.value.isNotEmpty()) {
                    LocalAgentColors.current.buttonBackground
                } else {
                    LocalAgentColors.current.disabledButtonBackground
                },
                onClick = {
                    onEvent(NewUserGuideEvents.UserNameConfirmEvent)
                })
        } else {
            // Read-only card shown after the name step: the confirmed userName on the left and a
            // check icon on the right, at the same 52.dp height as the input field.
            Box(
                Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        color = LocalAgentColors.current.inputBackground,
                    )
                    .height(52.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = intent.userName.value,
                    color = LocalAgentColors.current.secondaryText,
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp,
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 20.dp),
                )

                Icon(
                    painter = painterResource(id = R.drawable.icon_checked_circle),
                    contentDescription = "checked",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 20.dp)
                        .size(20.dp),
                    tint = LocalAgentColors.current.checkedIconTint
                )
            }
        }
    }
}

/**
 * Builds the section-one paragraph: plain lead-in text, a W600 sentence on how instructions are
 * carried out on the cloud device, and a plain example. Nothing here depends on state or theme, so
 * one remembered result can be reused.
 */
fun operationRulesText() = buildAnnotatedString {
    append("AutoGLM的操作自动执行功能是基于您的操作指令要求，获取您的屏幕并自动完成操作任务。")
    // Only this middle sentence gets an explicit style. The text before and after it uses the
    // caller's TextStyle.
    withStyle(SpanStyle(color = Color(0xFF424647), fontWeight = FontWeight.W600)) {
        pushStringAnnotation(
            tag = "",
            annotation = "当您发出指令时，系统会截取当前云设备的屏幕内容，将图像发送给大模型进行分析理解，然后模拟人类操作方式（如点击、滑动屏幕、输入信息等）来完成任务。"
        )
        append("当您发出指令时，系统会截取当前云设备的屏幕内容，将图像发送给大模型进行分析理解，然后模拟人类操作方式（如点击、滑动屏幕、输入信息等）来完成任务。")
    }
    // Appended after the withStyle block closes, so it goes back to the caller's base style.
    append(
        "举例来说，当您指令产品订购一张高铁票，AutoGLM会打开相关应用识别订票应用界面上的内容，并按照您的指令选择车次、完成下单等步骤，就像您亲自操作过程中执行的每一个步骤，同时，您也可以随时终止任务的执行。"
    )
}

/**
 * Builds the important-operations text from three styled runs in order: a W600 lead sentence
 * ending in a newline, a W400 numbered list, and a W600 closing sentence.
 */
fun importantOperationText() = buildAnnotatedString {
    withStyle(SpanStyle(color = Color(0xFF424647), fontWeight = FontWeight.W600)) {
        pushStringAnnotation(
            tag = "",
            annotation = "您理解并同意，在您使用AutoGLM发出指令并执行以下重要操作时，需要进行额外确认或在发现以下重要操作执行错误的情况下及时终止AutoGLM任务的执行：\n"
        )
        append("您理解并同意，在您使用AutoGLM发出指令并执行以下重要操作时，需要进行额外确认或在发现以下重要操作执行错误的情况下及时终止AutoGLM任务的执行：\n")
    }
    // The list is a raw string, so its line breaks are real newlines. The trailing newline puts
    // the closing sentence on its own line.
    withStyle(
        SpanStyle(
            color = Color(0xFF424647), fontWeight = FontWeight.W400
        )
    ) {
        pushStringAnnotation(
            tag = "", annotation = """（1）即时通讯类操作（如发送消息、邮件和点赞、发布评论等）；
（2）文件类操作（如撰写、删除、修改文件等）；
（3）购物订单类操作（如清空购物车、下单及增加、变更收货地址等）；
（4）涉及资金往来的操作（如转账、支付、收款、使用优惠券等）；
（5）账号管理类操作（如修改密码、删除好友、删除对话等）；
（6）其他可能影响用户数据或财产安全的操作。
"""
        )
        // The appended text is identical to the annotation pushed just before it. Any wording
        // change must be made in both places to keep them matching.
        append(
            """（1）即时通讯类操作（如发送消息、邮件和点赞、发布评论等）；
（2）文件类操作（如撰写、删除、修改文件等）；
（3）购物订单类操作（如清空购物车、下单及增加、变更收货地址等）；
（4）涉及资金往来的操作（如转账、支付、收款、使用优惠券等）；
（5）账号管理类操作（如修改密码、删除好友、删除对话等）；
（6）其他可能影响用户数据或财产安全的操作。
"""
        )
    }
    withStyle(
        SpanStyle(
            color = Color(0xFF424647), fontWeight = FontWeight.W600
        )
    ) {
        pushStringAnnotation(
            tag = "",
            annotation = "对于上述重要操作，请您在使用中务必谨慎确认，一旦您确认执行或未及时终止操作执行的，即表示您已充分知晓相关操作的后果，并同意自行承担因此产生的全部责任。本公司对您确认后的操作结果不承担任何责任。"
        )
        append("对于上述重要操作，请您在使用中务必谨慎确认，一旦您确认执行或未及时终止操作执行的，即表示您已充分知晓相关操作的后果，并同意自行承担因此产生的全部责任。本公司对您确认后的操作结果不承担任何责任。")
    }
}

/**
 * Builds the permission notice from three runs: W600 for the permissions sentence, W400 for the
 * consent condition, and W600 for the user's obligations about app access.
 */
fun permissionNoticeText() = buildAnnotatedString {
    withStyle(SpanStyle(color = Color(0xFF424647), fontWeight = FontWeight.W600)) {
        pushStringAnnotation(
            tag = "",
            annotation = "为保证相关操作的正常执行，我们可能需要获取您设备的GPS、通知、麦克风等权限。"
        )
        append("为保证相关操作的正常执行，我们可能需要获取您设备的GPS、通知、麦克风等权限。")
    }
    withStyle(
        SpanStyle(
            color = Color(0xFF424647),
            fontWeight = FontWeight.W400
        )
    ) {
        pushStringAnnotation(
            tag = "",
            annotation = "只有在获得您的明确授权后，AutoGLM才可向您提供相关功能；如您拒绝授权，您将无法使用AutoGLM的相关功能。"
        )
        append("只有在获得您的明确授权后，AutoGLM才可向您提供相关功能；如您拒绝授权，您将无法使用AutoGLM的相关功能。")
    }
    withStyle(
        SpanStyle(
            color = Color(0xFF424647),
            fontWeight = FontWeight.W600
        )
    ) {
        pushStringAnnotation(
            tag = "",
            annotation = "您应确保您对您设备端的所有应用拥有合法的访问权限和使用许可，且您完整拥有授予AutoGLM代表您访问应用的权利，您对应用内容的访问、使用不违反任何适用的法律法规、不侵犯任何第三方的知识产权及其他合法权益。"
        )
        append("您应确保您对您设备端的所有应用拥有合法的访问权限和使用许可，且您完整拥有授予AutoGLM代表您访问应用的权利，您对应用内容的访问、使用不违反任何适用的法律法规、不侵犯任何第三方的知识产权及其他合法权益。")
    }
}

/**
 * Builds the personal-information notice: a bold lead-in, a plain sentence, a blue policy title
 * tagged "privacy_policy", and a final period in the caller's base style.
 */
fun privacyNoticeText() = buildAnnotatedString {
    withStyle(SpanStyle(color = Color(0xFF424647), fontWeight = FontWeight.W600)) {
        pushStringAnnotation(tag = "", annotation = "在您使用本服务期间，")
        append("在您使用本服务期间，")
    }

    withStyle(
        SpanStyle(
            color = Color(0xFF424647),
            fontWeight = FontWeight.W400
        )
    ) {
        pushStringAnnotation(
            tag = "", annotation = "我们收集的个人信息收集清单、系统权限调用清单及第三方SDK调用清单请您查看"
        )
        append("我们收集的个人信息收集清单、系统权限调用清单及第三方SDK调用清单请您查看")
    }

    // The blue color and the "privacy_policy" tag mark this run as the policy link. The
    // ClickableText that shows it reacts to taps on any part of the text.
    withStyle(SpanStyle(color = Color(0xFF007AFF))) {
        pushStringAnnotation(tag = "privacy_policy", annotation = "《AutoGLM隐私政策》")
        append("《AutoGLM隐私政策》")
    }
    // Appended outside every style block, so the period takes the ClickableText's base color
    // rather than the blue link color.
    append("。")
}
