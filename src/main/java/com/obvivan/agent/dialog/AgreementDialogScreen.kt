/*
 * Builds the Compose panels and modal dialogs that explain the cloud phone setup and ask the user
 * to continue, skip, confirm or open an option. Every function gets a view model's take method
 * through remember(model) { model::take } and turns taps into events for it. Those events are
 * either WaitingEventAction or ChatEventForwarder wrappers carrying a numeric code, or ChatEvents
 * and SettingsEvents objects passed directly. vmInitGuide and vmDescScreen take a caller's
 * modifier and draw a sheet with rounded top corners, so the caller decides where they sit. The
 * three Dialog screens block back press and outside taps, so they leave the screen only when the
 * caller stops composing them.
 */
package com.obvivan.agent.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ChatEventForwarder
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.waiting.WaitingEventAction

/**
 * Scrollable sheet with a title, literal explanatory paragraphs, a card holding a login-state
 * switch, and a pair of buttons pinned over a fade at the bottom. It reads view model state only
 * through intent.savaLoginSwitch and reports user actions only through take.
 */
@Composable
fun vmInitGuide(modifier: Modifier, model: ChatScreenViewModel) {
    // Keyed on model, so the same function reference survives recomposition. The remember blocks
    // for the switch and the buttons are keyed on it, so their wrapper objects are rebuilt only
    // when a different view model is passed in.
    val takeCallback = remember(model) { model::take }
    // Fetched on every recomposition. Only savaLoginSwitch is read from it below.
    val intent = model.getIntent()
    // verticalScroll comes before clip and background, so the rounded top corners and the page
    // colour belong to the scrolled content and move with it instead of staying fixed to the
    // viewport. wrapContentHeight lets the sheet be shorter than its container when the content
    // fits.
    Column(
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(rememberScrollState())
            .clip(RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp))
            .background(color = Color(0xFFF6EEE7)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(36.dp))
        // The title comes from string resources, while the paragraphs below are literal text built
        // in code.
        Text(
            text = stringResource(id = R.string.vm_init_title),
            modifier = Modifier,
            style = TextStyle(
                color = LocalAgentColors.current.titleColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 28.sp,
            )
        )
        Spacer(Modifier.height(24.dp))
        Text(
            text = remember {
                // Built only once, because remember has no keys. The sentences are literal text
                // rather than resources, so they stay the same whatever the device language.
                buildAnnotatedString {
                    append("为了实现智能体手机功能，我们将为您在云端提供必要的应用程序以便于您快速使用。")
                    // withStyle bolds only what is appended inside its block. The text before and
                    // after it keeps the W400 weight from the TextStyle passed to this Text.
                    withStyle(SpanStyle(fontWeight = FontWeight.W600)) {
                        // The annotation is closed together with the surrounding style.
                        pushStringAnnotation(
                            tag = "privacy_policy",
                            annotation = "点击开启后我们将在初始化阶段为您安装。"
                        )
                        // The annotation above starts at this offset, so its range covers exactly
                        // this sentence, which is the same text as its annotation value.
                        append("点击开启后我们将在初始化阶段为您安装。")
                    }
                    // Appended after the styled block has been popped, so it renders in normal
                    // weight.
                    append("所有应用的安装来源均为腾讯应用宝。")
                }
            },
            modifier = Modifier.padding(horizontal = 41.5.dp),
            style = TextStyle(
                color = LocalAgentColors.current.descriptionColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = remember {
                // Same pattern as the first paragraph: a plain lead-in and then a bold clause.
                // Nothing is appended after the block, so the paragraph ends in bold.
                buildAnnotatedString {
                    append("在任务执行过程中，我们会需要")
                    withStyle(SpanStyle(fontWeight = FontWeight.W600)) {
                        // This annotation has an empty tag, so a lookup by the tag used in the
                        // first paragraph would not return it.
                        pushStringAnnotation(
                            tag = "",
                            annotation = "我们会需要获取智能体手机的屏幕信息。"
                        )
                        append("我们会需要获取智能体手机的屏幕信息。")
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 41.5.dp),
            style = TextStyle(
                color = LocalAgentColors.current.descriptionColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = remember {
                buildAnnotatedString {
                    // The whole paragraph sits inside the bold span, so all of it renders at W600
                    // over the W400 base style.
                    withStyle(SpanStyle(fontWeight = FontWeight.W600)) {
                        pushStringAnnotation(
                            tag = "",
                            annotation = "请注意，您在接管状态下自行下载或删除的应用以及相关文件数据，在下次重启后将不会被保留。"
                        )
                        append("请注意，您在接管状态下自行下载或删除的应用以及相关文件数据，在下次重启后将不会被保留。")
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 41.5.dp),
            style = TextStyle(
                color = LocalAgentColors.current.descriptionColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )
        // This gap is smaller than the 10dp used between the earlier paragraphs.
        Spacer(Modifier.height(4.dp))
        Text(
            text = remember {
                buildAnnotatedString {
                    // The span repeats the base W400 weight, so this footnote renders the same as
                    // unstyled text.
                    withStyle(SpanStyle(fontWeight = FontWeight.W400)) {
                        append("（*若您希望获取专属智能体手机，可以点击进入设置页面，申请加入开发者生态共建计划）")
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 41.5.dp),
            style = TextStyle(
                color = LocalAgentColors.current.descriptionColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        )
        Spacer(Modifier.height(18.dp))
        // Stacks the card and the button overlay. The overlay is aligned to this Box's bottom, so
        // the Box's height comes from the card, including the card's 101dp bottom padding.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Padding comes before clip and background, so the 24dp sides and the 101dp bottom are
            // transparent margins outside the rounded card. The 118dp overlay anchored at the
            // Box's bottom therefore overlaps the card's last 17dp (118 - 101), and the fade
            // begins over the card's lower edge.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 101.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(color = LocalAgentColors.current.cardBackground),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = remember {
                        buildAnnotatedString {
                            // The lead-in stays in normal weight; only the clause that follows is
                            // bold.
                            append("AutoGLM 支持")
                            withStyle(SpanStyle(fontWeight = FontWeight.W600)) {
                                pushStringAnnotation(
                                    tag = "",
                                    annotation = "保存您在手机上的应用登录状态，这样下次使用时无需再次登录。"
                                )
                                append("保存您在手机上的应用登录状态，这样下次使用时无需再次登录。")
                            }
                            // Normal-weight tail, appended after the bold block closes.
                            append("您可以选择是否开启此功能，日后也可以点击对话页面右上角查看“更多”，通过“保存手机内应用程序登录状态”选项随时开启或关闭。（*此功能正在测试阶段，部分应用可能会出现状态无法保存的情况）")
                        }
                    },
                    modifier = Modifier
                        .padding(horizontal = 17.5.dp)
                        .padding(top = 14.dp)
                    ,
                    style = TextStyle(
                        color = LocalAgentColors.current.descriptionColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp,
                    )
                )
                Spacer(Modifier.height(10.dp))
                // Modifier order sets the size. height(52) fixes the outer size, then the start
                // and bottom paddings shrink the area that background and border draw into. The
                // bordered field is therefore 38dp tall (52 - 14), inset 14dp on the left and
                // flush with the card's right edge.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .height(52.dp)
                        .padding(start = 14.dp, end = 0.dp)
                        .padding(bottom = 14.dp)
                        .background(color = LocalAgentColors.current.cardBackground)
                        .border(1.dp, LocalAgentColors.current.borderColor, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // fillMaxSize fills that 38dp field, and the 16dp start padding indents the
                    // label from the border.
                    Row(
                        Modifier
                            .fillMaxSize()
                            .padding(start = 16.dp, end = 0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The label colour is fixed to black rather than taken from
                        // LocalAgentColors, so it does not follow the theme colours.
                        Text(
                            text = stringResource(R.string.capybara_vm_prepare),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 15.sp,
                            ),
                            fontWeight = FontWeight.W400,
                        )
                        Spacer(Modifier.width(5.dp))
                        // Small pill tag. clip comes before background, which rounds the tint, and
                        // the padding after background puts the 4dp by 2dp space inside the tinted
                        // pill.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(16.dp))
                                .background(color = LocalAgentColors.current.tagBackground)
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = "Beta",
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 6.sp,
                                    fontWeight = FontWeight.W500,
                                ),
                            )
                        }
                        // Takes all the leftover width in the Row, which pushes the Switch to the
                        // right end.
                        Spacer(Modifier.weight(1f))
                        // Controlled switch: checked comes from the view model, and a toggle only
                        // forwards the new value through ChatEventForwarder with code 27. The
                        // shown position changes only once savaLoginSwitch holds the new value and
                        // this function recomposes.
                        Switch(
                            checked = intent.savaLoginSwitch.value,
                            onCheckedChange = remember(takeCallback) {
                                // Remembered with takeCallback as its key, so the Switch gets the
                                // same handler object across recompositions.
                                ChatEventForwarder(
                                    takeCallback,
                                    27
                                )
                            }, modifier = Modifier.padding(end = 10.dp),
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color.White, // 开启时圆点颜色
                                checkedTrackColor = Color(0xFF292929), // 开启时轨道颜色
                                checkedTrackAlpha = 1f, // 开启时轨道透明度
                                uncheckedThumbColor = Color.White, // 关闭时圆点颜色
                                uncheckedTrackColor = Color(0xFFE0E4E5) // 关闭时轨道颜色
                            )
                        )
                    }
                }
            }
            // Drawn after the card, so it paints on top of it. The first gradient stop is the
            // sheet colour at zero alpha, so card content under the upper part fades into the
            // page. With three evenly spaced stops, the fade runs over the top 59dp and the rest
            // is opaque.
            Box(
                modifier = Modifier.align(Alignment.BottomCenter)
                    .height(118.dp)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0x00F6EEE7),
                                Color(0xFFF6EEE7),
                                Color(0xFFF6EEE7)
                            ),
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Both buttons carry weight(1f), so after the 16dp spacer they split the padded
                // width equally. A 52dp button centred in the 118dp overlay starts 33dp from its
                // top, partly over the fading zone.
                Row(
                    Modifier.align(Alignment.Center)
                        .wrapContentSize()
                        .padding(horizontal = 24.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Continue button: the border modifier is added to whatever ColoredAgentButton
                    // draws. Its click wraps takeCallback in WaitingEventAction with code 7.
                    ColoredAgentButton(
                        Modifier.height(52.dp)
                            .weight(1f)
                            .border(1.dp, LocalAgentColors.current.borderColor, RoundedCornerShape(16.dp)),
                        text = stringResource(id = R.string.btn_continue),
                        textStyle = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 24.sp
                        ),
                        textColor = LocalAgentColors.current.primaryButtonText(),
                        buttonColor = LocalAgentColors.current.primaryButtonBackground(),
                        onClick = remember(takeCallback) {
                            WaitingEventAction(
                                takeCallback,
                                7
                            )
                        }
                    )
                    Spacer(Modifier.width(16.dp))
                    // Skip button: it has no border and a fixed dark background, and its click
                    // wraps takeCallback with code 8.
                    ColoredAgentButton(
                        Modifier.height(52.dp)
                            .weight(1f),
                        text = stringResource(id = R.string.btn_skip),
                        textStyle = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 24.sp
                        ),
                        textColor = LocalAgentColors.current.buttonTextColor,
                        buttonColor = Color(0xFF292929),
                        onClick = remember(takeCallback) {
                            WaitingEventAction(
                                takeCallback,
                                8
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Static description panel with three starred lines over an image. Its one button sends
 * WaitingEventAction code 9 through model.take. Unlike vmInitGuide it does not scroll, so all
 * content must fit the available height.
 */
@Composable
fun vmDescScreen(modifier: Modifier, model: ChatScreenViewModel) {
    // Same remembered take reference as in vmInitGuide. Its only user here is the button wrapper
    // below.
    val takeCallback = remember(model) { model::take }
    // With no scroll, wrapContentHeight makes the sheet exactly as tall as its content. The fixed
    // parts alone add 36 + 24 + 10 + 10 + 24 + 377 = 481dp before the title and the three text
    // rows are counted.
    Column(
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp))
            .background(color = Color(0xFFF6EEE7)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(36.dp))
        Text(
            text = stringResource(id = R.string.vm_desc_title),
            modifier = Modifier,
            style = TextStyle(
                color = LocalAgentColors.current.titleColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 28.sp,
            )
        )
        Spacer(Modifier.height(24.dp))
        // Each row pairs a 16dp star icon with one resource string; the three rows differ only in
        // the string id. CenterVertically centres the icon on the whole text block, so next to
        // wrapped text it sits beside the middle line, not the first.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.star),
                contentDescription = "star",
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = stringResource(id = R.string.vm_desc_content0),
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.descriptionColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                )
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.star),
                contentDescription = "star",
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = stringResource(id = R.string.vm_desc_content),
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.descriptionColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                )
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.star),
                contentDescription = "star",
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = stringResource(id = R.string.vm_desc_content1),
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.descriptionColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                )
            )
        }
        Spacer(Modifier.height(24.dp))
        // Fixed 377dp block. The centred 273dp-wide image fills its height, and the gradient
        // overlay covers the bottom 118dp.
        Box(
            modifier = Modifier.fillMaxWidth().height(377.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.vm_bg),
                contentDescription = "bg",
                modifier = Modifier.align(Alignment.Center)
                    .width(273.dp)
                    .height(377.dp)
            )
            // Placed after the Image, so it draws over the image's lower part. The fade goes from
            // the sheet colour at zero alpha to the opaque sheet colour, as in vmInitGuide.
            Box(
                modifier = Modifier.align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(118.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(
                                    0x00F6EEE7,
                                ),
                                Color(0xFFF6EEE7),
                                Color(0xFFF6EEE7)
                            ),
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Centred in the 118dp overlay, the 52dp button spans 33dp to 85dp from the
                // overlay's top ((118 - 52) / 2). Padding comes before fillMaxWidth, so the button
                // fills the width less 24dp on each side.
                ColoredAgentButton(
                    Modifier.align(Alignment.Center)
                        .padding(horizontal = 24.dp)
                        .height(52.dp)
                        .fillMaxWidth(),
                    text = stringResource(id = R.string.btn_desc_setting),
                    textStyle = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp
                    ),
                    textColor = LocalAgentColors.current.buttonTextColor,
                    buttonColor = LocalAgentColors.current.buttonBackground,
                    onClick = remember(takeCallback) {
                        // Wraps takeCallback in WaitingEventAction with code 9, the only event
                        // this panel sends.
                        WaitingEventAction(
                            takeCallback,
                            9
                        )
                    }
                )
            }


        }
    }


}

/**
 * Modal settings dialog with a title, a description, an illustrated card and two buttons. The
 * buttons send SettingsEvents through the view model's take.
 */
@Composable
fun optPlanSwitchDialogScreen(viewModel: SettingsViewModel) {
    // Remembered per viewModel, like the other screens; the button lambdas below call it directly.
    val takeCallback = remember(viewModel) { viewModel::take }
    val intent = viewModel.getIntent()
    // onDismissRequest is empty and back press and outside taps are turned off, so the dialog
    // stays until the caller stops composing this function. usePlatformDefaultWidth = false lets
    // fillMaxWidth span the window instead of the platform's default dialog width.
    Dialog(onDismissRequest = {}, properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    )) {
        // The paddings leave 16dp at each side and 60dp below the card inside the dialog window.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .padding(horizontal = 16.dp)
                .padding(bottom = 60.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Fixed 290dp height, so the Column does not grow with its content.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .height(290.dp)
                    .background(
                        color = Color(0xFFF6EEE7),
                        shape = RoundedCornerShape(24.dp)
                    )
            ) {
                // offset moves the drawn title 24dp right and down without changing the space it
                // takes in the Column. The spacer and description below are placed as if the title
                // were not shifted.
                Text(
                    modifier = Modifier.offset(24.dp, 24.dp),
                    text = stringResource(id = R.string.opt_plan_switch_dialog_title),
                    style = TextStyle(
                        color = LocalAgentColors.current.titleColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 28.sp,
                    )
                )
                Spacer(Modifier.height(11.dp))
                Text(
                    text = stringResource(id = R.string.opt_plan_switch_dialog_content),
                    modifier = Modifier.padding(horizontal = 24.dp),
                    style = TextStyle(
                        color = LocalAgentColors.current.descriptionColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp,
                    )
                )
                Spacer(Modifier.height(16.dp))
                // Layers a translucent text card over the illustration. Its 176dp height matches
                // the image height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .width(242.dp)
                        .height(176.dp)
                ) {
                    // ContentScale.Fit keeps the drawable's aspect ratio inside the 242 by 176dp
                    // bounds.
                    Image(
                        painter = painterResource(
                            id = R.drawable.opt_plan_switch_dialog_bg
                        ),
                        contentDescription = "background",
                        modifier = Modifier.width(242.dp)
                            .height(176.dp)
                            .align(Alignment.Center),
                        contentScale = ContentScale.Fit,
                    )
                    // The clip and the background shape both use 14dp corners. The paddings stack
                    // before background: 17 + 14 = 31dp at the top and start, and 17dp at the end
                    // and bottom. The tinted area is therefore 193 by 81dp (241 - 31 - 17 and 129
                    // - 31 - 17), and copy(0.42f) sets its alpha to 42% so the illustration shows
                    // through.
                    Box(
                        modifier = Modifier.width(241.dp)
                            .height(129.dp)
                            .clip(
                                RoundedCornerShape(14.dp)
                            )
                            .align(Alignment.TopCenter)
                            .padding(17.dp)
                            .padding(top = 14.dp)
                            .padding(start = 14.dp)
                            .background(
                                color = LocalAgentColors.current.cardBackground
                                    .copy(0.42f),
                                RoundedCornerShape(14.dp)
                            )
                    ) {
                        // Rebuilt on every recomposition because it is not remembered. pushStyle
                        // and pop bound the W700 phrase explicitly, so the text after pop returns
                        // to the W400 base style.
                        val annotatedText = buildAnnotatedString {
                            append("为支持")
                            pushStyle(SpanStyle(fontWeight = FontWeight.W700))
                            append("上下文信息注入、语音输入法")
                            pop()
                            append("等功能，AutoGLM Assistant需要使用以下系统权限。")
                        }
                        // Centred in the tinted area. Padding comes before fillMaxWidth, so the
                        // text spans that area less 7dp on each side.
                        Text(
                            modifier = Modifier.align(Alignment.Center)
                                .padding(horizontal = 7.dp)
                                .fillMaxWidth(),
                            text = annotatedText,
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 20.sp,
                            )
                        )
                    }
                }
                Spacer(Modifier.height(10.dp))
                // The paddings stack to 24dp at the top and bottom, 34dp at the start (24 + 10)
                // and 44dp at the end (24 + 20). The button pair therefore sits 5dp left of the
                // dialog's centre.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(24.dp)
                        .padding(start = 10.dp)
                        .padding(end = 20.dp)
                ) {
                    // Sends OptPlanSwitchDialogCloseClick straight to take. This lambda is created
                    // inline rather than remembered, unlike the wrappers in vmInitGuide.
                    ColoredAgentButton(
                        Modifier.fillMaxWidth().weight(1f),
                        enabled = true,
                        text = stringResource(id = R.string.btn_skip),
                        TextStyle(
                            color = Color.Transparent,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 24.sp,
                        ),
                        textColor = LocalAgentColors.current.buttonTextColor,
                        buttonColor = LocalAgentColors.current.buttonBackground,
                        onClick = {
                            takeCallback(SettingsEvents.OptPlanSwitchDialogCloseClick)
                        }
                    )
                    Spacer(Modifier.width(12.dp))
                    // Sends OptPlanSwitchOpen. Both buttons share the theme colours, the text
                    // style and weight(1f), so they differ only in label and event.
                    ColoredAgentButton(
                        Modifier.fillMaxWidth().weight(1f),
                        enabled = true,
                        text = stringResource(id = R.string.btn_open),
                        TextStyle(
                            color = Color.Transparent,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 24.sp,
                        ),
                        textColor = LocalAgentColors.current.buttonTextColor,
                        buttonColor = LocalAgentColors.current.buttonBackground,
                        onClick = {
                            takeCallback(SettingsEvents.OptPlanSwitchOpen)
                        }
                    )
                }
            }
        }

    }
}

/**
 * Modal confirmation dialog with a title, a description and a yes and no pair. The pair sends
 * ChatEvents.VmInitConfirm or ChatEvents.VmInitCancel through the view model's take.
 */
@Composable
fun NewVmInitInstallDialogScreen(viewModel: ChatScreenViewModel) {
    val intent = viewModel.getIntent()
    // Same dialog properties as the settings dialog: no dismissal by back press or outside tap,
    // and the width is not capped to the platform default.
    Dialog(onDismissRequest = {}, properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    )) {
        // Remembered inside the Dialog content lambda, so the reference is held in the dialog's
        // own composition and keyed on viewModel.
        val takeCallback = remember(viewModel) { viewModel::take }
        // Margins outside the rounded panel come from the paddings stacked before background: 37dp
        // at the start (16 + 21), 38dp at the end (16 + 22) and 136dp at the bottom. The
        // padding(horizontal = 10.dp) after the backgrounds insets the content 10dp inside the
        // panel.
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .padding(horizontal = 16.dp)
                .padding(bottom = 136.dp)
                .padding(start = 21.dp)
                .padding(end = 22.dp)
                .background(
                    color = LocalAgentColors.current.backgroundLight,
                    shape = RoundedCornerShape(24.dp)
                )
                .background(
                    color = LocalAgentColors.current.backgroundLight,
                    shape = RoundedCornerShape(24.dp)
                )
                .padding(horizontal = 10.dp)
                .wrapContentHeight()
        ) {
            // Title colour comes from iconColor rather than titleColor, and its line height is set
            // below its font size.
            Text(
                text = stringResource(R.string.vm_init_install),
                modifier = Modifier.padding(start = 14.dp).padding(top = 24.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.iconColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 16.sp,
                )
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.vm_init_install_desc),
                modifier = Modifier.padding(start = 14.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.descriptionColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                )
            )
            // Weighted spacer that pushes the button row to the bottom of whatever height the
            // Column is given.
            Spacer(Modifier.weight(1f))
            // The 14dp start and 26dp end padding add to the Column's 10dp inset, so the buttons
            // sit 24dp and 36dp from the panel's edges.
            Row(
                modifier = Modifier.padding(start = 14.dp).padding(end = 26.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Dark filled button with white 15sp text. Its click sends VmInitConfirm.
                ColoredAgentButton(
                    Modifier.fillMaxWidth().height(52.dp).weight(1f),
                    enabled = true,
                    text = stringResource(id = R.string.btn_pause_yes),
                    TextStyle(
                        color = Color.Transparent,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp
                    ),
                    textColor = Color.White,
                    buttonColor = Color(0xFF292929),
                    onClick = {
                        takeCallback(ChatEvents.VmInitConfirm)
                    }
                )
                Spacer(Modifier.width(16.dp))
                // Uses grey 14sp text on the primary background colour, against the white 15sp
                // text of the confirm button. Its click sends VmInitCancel.
                ColoredAgentButton(
                    Modifier.fillMaxWidth().height(52.dp).weight(1f),
                    enabled = true,
                    text = stringResource(id = R.string.btn_no),
                    TextStyle(
                        color = Color.Transparent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp
                    ),
                    textColor = Color(0xff79747E),
                    buttonColor = LocalAgentColors.current.primaryButtonBackground(),
                    onClick = {
                        takeCallback(ChatEvents.VmInitCancel)
                    }
                )
            }
        }
    }
}

/**
 * Same layout as NewVmInitInstallDialogScreen, with different strings and a 143dp bottom margin.
 * Both buttons send VmInitClose through viewModel.take.
 */
@Composable
fun NewVmInitDialogScreen(viewModel: ChatScreenViewModel) {
    // Same properties as the install dialog: no back press or outside-tap dismissal, and the width
    // is not capped to the platform default.
    Dialog(onDismissRequest = {}, properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    )) {
        // Remembered inside the Dialog content lambda and keyed on viewModel, as in the install
        // dialog.
        val takeCallback = remember(viewModel) { viewModel::take }
        // The paddings give 37dp at the start, 38dp at the end and 143dp at the bottom outside the
        // panel, with a 10dp content inset inside it.
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .padding(horizontal = 16.dp)
                .padding(bottom = 143.dp)
                .padding(start = 21.dp)
                .padding(end = 22.dp)
                .background(
                    color = LocalAgentColors.current.backgroundLight,
                    shape = RoundedCornerShape(24.dp)
                )
                .background(
                    color = LocalAgentColors.current.backgroundLight,
                    shape = RoundedCornerShape(24.dp)
                )
                .padding(horizontal = 10.dp)
                .wrapContentHeight()
        ) {
            // The title's 24sp line height differs from the 16sp used in
            // NewVmInitInstallDialogScreen, so the two titles lay out with different heights.
            Text(
                text = stringResource(R.string.vm_init_open),
                modifier = Modifier.padding(start = 14.dp).padding(top = 24.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.iconColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 24.sp,
                )
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.vm_init_open_desc),
                modifier = Modifier.padding(start = 14.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.descriptionColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                )
            )
            // Weighted spacer that pushes the button row to the bottom of the Column's height.
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier.padding(start = 14.dp).padding(end = 26.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Dark filled button with white 15sp text, styled like the confirm button in the
                // install dialog.
                ColoredAgentButton(
                    Modifier.fillMaxWidth().height(52.dp).weight(1f),
                    enabled = true,
                    text = stringResource(id = R.string.btn_pause_yes),
                    TextStyle(
                        color = Color.Transparent,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp
                    ),
                    textColor = Color.White,
                    buttonColor = Color(0xFF292929),
                    onClick = {
                        takeCallback(ChatEvents.VmInitClose)
                    }
                )
                Spacer(Modifier.width(16.dp))
                // Grey 14sp text on the primary background colour, styled like the cancel button
                // in the install dialog.
                ColoredAgentButton(
                    Modifier.fillMaxWidth().height(52.dp).weight(1f),
                    enabled = true,
                    text = stringResource(id = R.string.btn_no),
                    TextStyle(
                        color = Color.Transparent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp
                    ),
                    textColor = Color(0xff79747E),
                    buttonColor = LocalAgentColors.current.primaryButtonBackground(),
                    onClick = {
                        takeCallback(ChatEvents.VmInitClose)
                    }
                )
            }
        }
    }
}
