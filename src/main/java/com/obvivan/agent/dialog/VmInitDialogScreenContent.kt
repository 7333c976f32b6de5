/*
 * Draws a fixed bottom sheet that explains cloud phone setup, with all copy written in Chinese. A
 * transparent full-screen Box holds a rounded Column pinned to its bottom. Inside it, a header Box
 * lays a centered title over a top-right icon, fixed Spacers separate a heading from four
 * paragraphs, and a row of two equal-width buttons ends the sheet. Every color except the confirm
 * button's fill comes from LocalAgentColors, so the sheet follows whichever palette is provided
 * above it. It takes no parameters and holds no state.
 */
package com.obvivan.agent.dialog

import androidx.compose.foundation.background
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun VmInitDialogScreenContent() {
    // Read from the CompositionLocal during composition; if the provided palette changes, this
    // composable recomposes with the new colors.
    val colors = LocalAgentColors.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        // Column's align(BottomCenter) overrides the Box's TopStart alignment, so the sheet sits
        // at the bottom of the transparent full-screen Box. The surface background is drawn inside
        // the 24dp rounded clip.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(24.dp))
                .background(colors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This Box wraps to its tallest child. The title is 24dp of top padding plus a 24sp
            // line, about 48dp, which is taller than the 36dp icon slot. So the title sets the
            // header height, and the icon sits over its top-right corner.
            Box(modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // BottomCenter centers the title across the full-width header whatever the icon's
                // size. Its top padding, not a Spacer, keeps it away from the sheet's rounded top
                // edge.
                Text(
                    "云手机初始化指引", modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(top = 24.dp), style = TextStyle(
                        color = colors.titleText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 24.sp
                    )
                )
                // Because size(36.dp) comes before padding, the padding is taken out of the 36dp
                // slot rather than added to it. That leaves 24dp of width (36 − 12) and 29dp of
                // height (36 − 7) for the icon content.
                agentIcon(
                    modifier = Modifier
                        .size(36.dp)
                        .align(Alignment.TopEnd)
                        .padding(top = 7.dp, end = 12.dp),
                    iconModifier = Modifier.size(26.dp),
                    painter = painterResource(R.drawable.im_icon_copy_notification),
                    onClick = { },
                    contentDescription = "message_copy",
                    tint = colors.iconTint
                )
            }
            // Vertical rhythm: 20dp under the header, 10dp between the heading and each paragraph,
            // and 24dp before and after the button row.
            Spacer(Modifier.height(20.dp))
            // The heading uses the title's 16sp W500 style but in primaryText instead of
            // titleText. The body paragraphs below drop to 15sp W400 with the same 24sp line
            // height.
            Text(
                "什么是云机", modifier = Modifier.padding(
                    start = 24.dp,
                    end = 24.dp
                ), style = TextStyle(
                    color = colors.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp
                )
            )
            Spacer(Modifier.height(10.dp))
            // Each paragraph repeats its own TextStyle and 24dp side padding, so a style change
            // must be made in every Text to keep them alike. The + only splits long source lines;
            // the Text renders one string and wraps it.
            Text(
                "一台部署在云端数据中心的虚拟手机。通过云计算和超低延迟音视频传输技术，在云端高度仿真手机的性能与环境，" +
                    "用户可以像操作自己的手机一样直接操作云手机。", modifier = Modifier.padding(
                    start = 24.dp,
                    end = 24.dp
                ), style = TextStyle(
                    color = colors.primaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "为了实现AutoGLM智能体手机功能，我们将为您在云端提供必要的应用程序以便于您快速使用。您同意后" +
                    "我们将在云手机初始化阶段为您安装使用。", modifier = Modifier.padding(
                    start = 24.dp,
                    end = 24.dp
                ), style = TextStyle(
                    color = colors.primaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "在任务执行过程中，我们会需要获取您云手机的屏幕信息。", modifier = Modifier.padding(
                    start = 24.dp,
                    end = 24.dp
                ), style = TextStyle(
                    color = colors.primaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
            Spacer(Modifier.height(10.dp))
            // Three concatenated pieces form one paragraph. The inner quotation marks are
            // full-width characters inside the string, not Kotlin delimiters.
            Text(
                "AutoGLM支持保存您在手机上的应用登录状态，这样下次使用时无需再次登录。您可以选择是否开启此功能，日后也可" +
                    "在“小凹”的设置页面中，通过“保存手机内应用程序登录状态”选项随时开启或关闭。请注意，您在接管状态下自行" +
                    "下载或删除的应用以及相关文件数据，在下次重启后将不会被保留。", modifier = Modifier.padding(
                    start = 24.dp,
                    end = 24.dp
                ), style = TextStyle(
                    color = colors.primaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
            Spacer(Modifier.height(24.dp))
            // Because the Row has weighted children and a bounded width, it takes the full width.
            // It then splits what is left after 48dp of side padding and the 16dp Spacer evenly
            // between the buttons. On a 360dp sheet each button gets (360 − 48 − 16) / 2 = 148dp.
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Secondary button: a 1dp outline with 16dp corners over a surface-colored fill.
                // colors.primaryText is passed positionally after named arguments. Kotlin accepts
                // that only while it stays in its own parameter position, so reordering the
                // arguments would not compile.
                ColoredAgentButton(
                    modifier = Modifier
                        .height(52.dp)
                        .weight(1f)
                        .border(1.dp, colors.outline, RoundedCornerShape(16.dp)),
                    enabled = false,
                    text = "稍后再说",
                    textStyle = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp
                    ), colors.primaryText, buttonColor = colors.surface
                ) {

                }

                Spacer(Modifier.width(16.dp))

                // Primary button: same height, weight and text style as its neighbour. Its fill is
                // a fixed ARGB literal rather than a LocalAgentColors entry, so it stays the same
                // under any palette.
                ColoredAgentButton(
                    modifier = Modifier
                        .height(52.dp)
                        .weight(1f),
                    enabled = false,
                    text = "确认启动手机",
                    textStyle = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp
                    ), textColor = colors.inverseText,
                    buttonColor = Color(0xFF292929)) {

                }
            }
            // The clip rounds all four corners of the sheet, bottom ones included. This gap keeps
            // the buttons clear of those bottom corners.
            Spacer(Modifier.height(24.dp))
        }
    }
}
