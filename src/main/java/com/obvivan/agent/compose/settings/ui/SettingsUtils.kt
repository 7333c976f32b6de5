/*
 * Provides the shared pieces of the settings screens: a screen container inset from the system
 * bars, rounded item groups, tappable rows with a forward icon, a title bar with a back action,
 * and a two-button confirmation dialog. Row labels and bar titles share one text style, while the
 * dialog sets its text styles inline. The composables take content or callbacks from their callers
 * and hold no state of their own, apart from the button size the dialog remembers.
 */
package com.obvivan.agent.compose.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.GradientAgentButton
import com.obvivan.agent.compose.ui.agentIcon

/**
 * Shared by settingsItem and settingsTitleBar so that row labels and bar titles render alike.
 */
val settingsTextStyle = TextStyle(
    fontWeight = FontWeight.W500,
    fontSize = 17.sp,
    lineHeight = 24.sp,
)

private val settingsBodyTextStyle = TextStyle(
    fontWeight = FontWeight.W400,
    fontSize = 14.sp,
    lineHeight = 20.sp,
)

/**
 * Dismissing through the dialog itself calls onDismissRequest, while the buttons call only their
 * own handlers, so closing the dialog after a button press is up to the callers.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PositiveDialog(
    modifier: Modifier = Modifier,
    content: String,
    leftButtonContent: String,
    rightButtonContent: String,
    onDismissRequest: () -> Unit,
    leftButtonClick: () -> Unit,
    rightButtonClick: () -> Unit,
) = BasicAlertDialog(onDismissRequest, modifier) {
    // The Box stacks the image over the card. The card's 30dp top padding lies outside its clip
    // and background, so the 64dp image at the Box's top-start corner overlaps the card's upper
    // edge by 34dp.
    Box {
        Column(
            Modifier
                .widthIn(max = 320.dp)
                .wrapContentHeight()
                .padding(top = 30.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 30dp offset plus this 36dp starts the message at 66dp, just below the image's
            // 64dp bottom edge.
            Spacer(Modifier.height(36.dp))
            Text(
                text = content,
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 24.dp, end = 24.dp),
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 16.sp,
                    lineHeight = 28.sp,
                ),
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 24.dp, end = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Remembered so both buttons share one 128x48dp modifier. Two buttons, the 16dp
                // gap and 24dp on each side add up to 320dp, the card's maximum width.
                val modifier = remember { Modifier.width(128.dp).height(48.dp) }
                ColoredAgentButton(
                    modifier,
                    text = leftButtonContent,
                    textStyle = TextStyle(
                        fontWeight = FontWeight.W400,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                    ),
                    buttonColor = Color(0xFF646A6C),
                    onClick = leftButtonClick)
                Spacer(Modifier.width(16.dp))
                GradientAgentButton(modifier, true, text = rightButtonContent, style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                ), onClick = rightButtonClick)
            }
            Spacer(Modifier.height(24.dp))
        }

        // Declared after the card, so it is drawn on top of it.
        Image(
            painterResource(id = R.drawable.ic_coke_with_bubbles),
            "",
            Modifier.size(64.dp)
        )
    }

}

/**
 * Fills the screen and keeps content clear of the system bars. systemBarsPadding already covers
 * the status and navigation bars, and Compose inset padding modifiers consume what an outer one
 * applied, so the next two add no further space.
 */
@Composable
fun settingsContainer(
    content: @Composable () -> Unit,
) {
    Box(
        Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        content()
    }
}

/**
 * clickable comes before padding, so the whole 52dp row, including its 16dp side margins, responds
 * to taps.
 */
@Composable
fun settingsItem(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, end = 16.dp)
    ) {
        Text(
            text = text,
            Modifier.align(Alignment.CenterStart),
            style = settingsTextStyle
        )
        // A null tint leaves the drawable in its own colours.
        Icon(
            painterResource(id = R.drawable.settings_ic_go),
            tint = null,
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterEnd)
        )
    }
}

/**
 * The caller's modifier is applied first, so any padding it adds sits outside the 12dp clip and
 * the grey background.
 */
@Composable
fun settingsItemGroup(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFF4F7F7))
    ) {
        content()
    }
}

/**
 * A 52dp bar with a centred title and a back icon at the start, followed by content. A null
 * modifier is taken as the plain Modifier.
 */
@Composable
fun settingsTitleBar(
    title: String,
    modifier: Modifier? = Modifier,
    onBack: () -> Unit,
    content: @Composable () -> Unit
) {
    Column(modifier = (modifier ?: Modifier).fillMaxWidth()) {
        // The title spans the full bar width and is centred across it, so it stays centred on
        // screen whatever the size of the back icon drawn over its start.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = title,
                Modifier.fillMaxWidth(),
                style = settingsTextStyle,
                textAlign = TextAlign.Center
            )
            agentIcon(
                Modifier
                    .padding(start = 12.dp)
                    .size(40.dp),
                Modifier.size(26.dp),
                painter = painterResource(id = R.drawable.topmenu_ic_back_dark),
                onClick = onBack,
                contentDescription = "back",
            )
        }
        // Content is laid out directly below the 52dp bar in the same column.
        content()
    }
}
