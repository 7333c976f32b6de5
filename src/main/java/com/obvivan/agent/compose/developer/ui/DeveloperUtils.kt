/*
 * Shared Compose building blocks for the developer-mode screens: a full-screen scaffold with a
 * back title bar, a labelled section wrapper, a centred-label divider and a two-field
 * protocol/domain editor. DeveloperCommonTitleBar hosts the page, and DeveloperComponent sections
 * are meant to sit inside its content slot, each headed by developerDivider. hostEnvEditor keeps
 * no state of its own. Both text values come from the caller, and edits go back out through the
 * two callbacks. The top-level lambdas are reusable decoration-box and column-content values for
 * text fields and column slots.
 */
package com.obvivan.agent.compose.developer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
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
import com.obvivan.agent.compose.ui.agentIcon

/**
 * Decoration box that insets the inner text field 8dp on each side and pins it to the vertical
 * centre at the start edge, so text lines up with the field's left side.
 */
val paddedInnerTextField: @Composable ((@Composable () -> Unit)) -> Unit =
    { innerTextField ->
        Box(
            modifier = Modifier.padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            innerTextField()
        }
    }

/**
 * Empty ColumnScope content, for passing to a content slot that should render nothing.
 */
val columnContentPlaceholder: @Composable ColumnScope.() -> Unit = {}

/**
 * Same layout as paddedInnerTextField: 8dp horizontal inset and centre-start alignment.
 */
val paddedInnerTextFieldAlt: @Composable ((@Composable () -> Unit)) -> Unit =
    { innerTextField ->
        Box(
            modifier = Modifier.padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            innerTextField()
        }
    }

/**
 * 开发者模式页通用TitleBar
 * */
@Composable
fun DeveloperCommonTitleBar(
    title: String,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Fills the window on a white background. The chained system, status and navigation bar
    // paddings keep the title bar and content out from under the system bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Stacks the fixed 64dp title bar above the caller's content. The content gets
        // ColumnScope, so it can use column modifiers such as weight.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //unit 1: titlebar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                contentAlignment = Alignment.Center
            ) {
                //1.1: titlebar标题
                Text(
                    text = title,
                    color = Color(0xFF161D1F),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 24.sp
                    )
                )
                //1.2: titlebar内容
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //1.2.1: 返回按钮
                    agentIcon(
                        modifier = Modifier.size(40.dp),
                        iconModifier = Modifier.size(24.dp),
                        painter = painterResource(R.drawable.back),
                        onClick = onBack,
                        contentDescription = "back"
                    )
                }
            }
            //unit 2: 页面内容
            content()
        }
    }
}

/**
 * 开发者模式页通用体
 * */
@Composable
fun DeveloperComponent(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Every section gets the same divider label, "Websocket 调试", whatever content is passed. The
    // caller's modifier applies to the whole column, divider included.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //1. 分隔符
        developerDivider("Websocket 调试")
        //2. 体
        content()
    }
}

/**
 * 开发者模式页通用分隔符
 * */
@Composable
fun developerDivider(
    title: String
) {
    // The two 2dp lines each take weight 1, so they split whatever width the label leaves. For
    // example, in a 360dp row with an 80dp label plus 4dp padding on each side (88dp), each line
    // gets (360 − 88) / 2 = 136dp, which keeps the label centred. The lines and the label share
    // the phoneBackgroundColor resource.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // unit 1: 横线
        Box(
            modifier = Modifier
                .weight(1.0f)
                .height(2.dp)
                .background(colorResource(id = R.color.phoneBackgroundColor))
        )
        //unit 2:标题
        Text(
            text = title,
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 4.dp),
            color = colorResource(id = R.color.phoneBackgroundColor),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 20.sp
            )
        )
        // unit 3: 横线
        Box(
            modifier = Modifier
                .weight(1.0f)
                .height(2.dp)
                .background(colorResource(id = R.color.phoneBackgroundColor))
        )
    }
}

/**
 * 开发者模式环境选择编辑器
 */
@Composable
fun hostEnvEditor(
    hostEnvProtocol: TextFieldValue,
    hostEnvDomain: TextFieldValue,
    onProtocolChanged: (TextFieldValue) -> Unit,
    onDomainChanged: (TextFieldValue) -> Unit,
) {
    // The row is 26dp tall, and both fields fill that height. The protocol field is fixed at 70dp,
    // and the domain field gets the rest after the 6dp gap. On a 360dp row that is 360 − 70 − 6 =
    // 284dp. The clip comes before the background, so the background is drawn with rounded
    // corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(26.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background is chained after the size modifiers and the 12dp rounded clip.
        agentInputTextField(
            modifier = Modifier
                .width(70.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(id = R.color.agentChatBackColor)),
            value = hostEnvProtocol,
            onValueChange = onProtocolChanged,
            enabled = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
            textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W500, lineHeight = 22.sp),
            singleLine = true,
            decorationBox = { _innerTextField ->
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(start = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The protocol field's decoration wraps the text to its own size and centres
                    // it, with only an 8dp start inset, which suits short values in the narrow
                    // 70dp box.
                    _innerTextField()
                }
            }
        )
        // The domain field has the same styling and keyboard options as the protocol field, but it
        // takes the remaining row width through weight instead of a fixed width.
        agentInputTextField(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(id = R.color.agentChatBackColor)),
            value = hostEnvDomain,
            onValueChange = onDomainChanged,
            enabled = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
            textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W500, lineHeight = 22.sp),
            singleLine = true,
            decorationBox = { _innerTextField ->
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The domain text is placed at centre-start with 8dp on both sides, so longer
                    // values start at the left edge instead of being centred.
                    _innerTextField()
                }
            }
        )
    }
}
