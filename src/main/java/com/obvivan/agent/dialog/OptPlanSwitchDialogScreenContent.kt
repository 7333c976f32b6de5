/*
 * Draws the optimization-plan bottom sheet: a transparent full-screen Box pins a rounded Column to
 * the bottom edge. The Column holds a handle bar, a title row with a close icon, an intro line, a
 * paragraph with a privacy-policy link, and a labelled switch. Data moves one way. Colors and the
 * switch state are read during composition, and the close icon, the paragraph and the switch each
 * report taps only by calling clickAction. The sheet's visibility and the switch value both depend
 * on whoever handles those events.
 */
package com.obvivan.agent.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import kotlin.reflect.KFunction1

/**
 * Renders the optimization-plan sheet. It holds no state of its own. The switch reads
 * intent.optPlanSwitch, and every user action goes out as a SettingsEvents event through clickAction.
 */
class OptPlanSwitchDialogScreenContent(private val intent: SettingsIntent, private val clickAction: KFunction1<Event, Unit>) {
    /**
     * Reads LocalAgentColors.current and string and drawable resources, so it has to run inside a
     * composition. Each recomposition re-reads intent.optPlanSwitch.value, which is how the switch
     * picks up a changed value.
     */
    @Composable
    fun Content() {
        // The outer Box fills the screen with a transparent background, so only the Column aligned
        // to BottomCenter shows. Its height comes from wrapContentHeight, so the sheet is only as
        // tall as its children.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
        ) {
            //内容
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(24.dp))
                    .background(LocalAgentColors.current.dialogBackground)
            ) {
                //顶部线条
                Spacer(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp)
                        .width(36.dp)
                        .height(5.dp)
                        .clip(RoundedCornerShape(50))
                        .background(LocalAgentColors.current.handleBarColor)
                )
                //标题及图标
                Box(
                    modifier = Modifier
                        .height(52.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                ) {
                    // The title is a literal string, while the switch label uses stringResource.
                    // The title therefore stays the same whatever the locale. It is centred across
                    // the whole row, and the close icon is layered on the same Box at CenterEnd.
                    Text(
                        text = "优化计划说明",
                        modifier = Modifier.align(Alignment.Center),
                        style = TextStyle(
                            color = LocalAgentColors.current.primaryText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 24.sp,
                        )
                    )
                    // The clickable sits after size(26.dp) in the modifier chain, so the tap area
                    // is the 26dp icon box and not the whole title row.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_dialog_close),
                        tint = null,
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(26.dp)
                            // click without ripple
                            .composed {
                                // remember can only run in a composable scope, and
                                // Modifier.composed supplies one. This keeps a single
                                // MutableInteractionSource for the icon across recompositions
                                // instead of making a new one each time. Passing indication = null
                                // together with that source is what removes the ripple.
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    // This only sends the event. The sheet closes only if the
                                    // receiver handles OptPlanSwitchDialogCloseClick.
                                    clickAction(SettingsEvents.OptPlanSwitchDialogCloseClick)
                                }
                            },
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = """我们诚邀您加入优化提升计划，您的加入会帮助我们更好地迭代产品：""",
                    modifier = Modifier
                        .padding(horizontal = 24.dp),
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        color = LocalAgentColors.current.primaryText,
                        lineHeight = 24.sp,
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                // onClick ignores the character offset it gets and reads none of the string
                // annotations. A tap anywhere in the paragraph, even on the plain sentences, sends
                // SettingsEvents.PrivacyPolicy.
                ClickableText(
                    text = remember {
                        // Every span here is constant, so remember has no keys and builds the
                        // string once per composition of this Content. The span colors are fixed
                        // values, not LocalAgentColors, so they do not follow the theme.
                        buildAnnotatedString {
                            // withStyle pushes the style, runs the block, and then pops back to
                            // its own stack index. Anything pushed inside, such as the annotation
                            // below, is closed at the end of the block too. Each annotation
                            // therefore covers exactly the text appended with it.
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xFF424647),
                                    fontWeight = FontWeight.W400,
                                )
                            ) {
                                // The annotation value repeats the appended text word for word.
                                // Since onClick never queries annotations, neither the tag nor the
                                // value changes what a tap does.
                                pushStringAnnotation(
                                    tag = "",
                                    annotation = """在去标识化处理后，我们可能将您的数据用于模型的训练与优化。我们尊重您的个人信息主体权益，您有权选择不允许我们将您的信息用于此目的。您也可以在后续使用中的任何时候通过“设置”中的开启或关闭按钮选择加入或退出优化计划。具体请见"""
                                )
                                append("""在去标识化处理后，我们可能将您的数据用于模型的训练与优化。我们尊重您的个人信息主体权益，您有权选择不允许我们将您的信息用于此目的。您也可以在后续使用中的任何时候通过“设置”中的开启或关闭按钮选择加入或退出优化计划。具体请见""")
                            }

                            withStyle(
                                style = SpanStyle(color = Color(0xFF007AFF))
                            ) {
                                // The link text ends with a newline, so the final notice starts on
                                // its own line. The link styling does not carry into it.
                                pushStringAnnotation(
                                    tag = "privacy_policy",
                                    annotation = "《AutoGLM隐私政策》\n"
                                )
                                append("《AutoGLM隐私政策》\n")
                            }

                            // This sentence is outside every withStyle and annotation, so it takes
                            // the ClickableText style given below: color 0xFF424647 at W400.
                            append("请注意：由于AutoGLM统一账户体系的需要，您在AutoGLM任何一端对“优化计划”的调整均会同步到其他端。")
                        }
                    },
                    modifier = Modifier
                        .padding(horizontal = 24.dp),
                    style = TextStyle(
                        color = Color(0xFF424647),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp,
                    ),
                    onClick = {
                        clickAction(SettingsEvents.PrivacyPolicy)
                    }
                )

                // The switch below shows intent.optPlanSwitch and only emits the open or close event
                // for the requested value. It keeps showing the old value until the receiver updates
                // that state.
                Spacer(modifier = Modifier.height(24.dp))
                //内容2

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 20.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(LocalAgentColors.current.itemBackground)
                ) {
                    //标题
                    Text(
                        stringResource(id = R.string.VM_desc_title),
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 20.dp),
                        fontWeight = FontWeight.W400,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 15.sp,
                        )
                    )
                    //开关
                    Switch(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        checked = intent.optPlanSwitch.value,
                        onCheckedChange = {
                            clickAction(if (it) SettingsEvents.OptPlanSwitchOpen else SettingsEvents.OptPlanSwitchClose)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = Color(0xFF292929),
                            checkedTrackAlpha = 1.0f,
                            uncheckedThumbColor = Color.White,
                            // #E0E4E5
                            uncheckedTrackColor = Color(0xFFE0E4E5),
                        )
                    )

                }
                // Keeps 24dp between the switch row and the sheet's rounded bottom edge.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
