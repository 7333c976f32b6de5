/*
 * Draws the chat page's interactive cards with Jetpack Compose: a clarify card that lists items to
 * confirm and offers execute and supplement buttons, a sensitive card with skip and determine
 * buttons, a take-over card with one countdown button, and small check chips for cards that are
 * already handled. The three large cards share one frame: 14dp rounded corners, a faint border, a
 * radial gradient and 12dp padding. Each large card puts a title row from ChatCommonTitle or
 * ChatCommonTitle2 above the shared button composables. The functions hold no state, and every
 * click goes straight to a lambda from the caller, so countdown text and list contents change only
 * when the caller recomposes with new arguments.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractedCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ClarifyItemUiState
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Thin wrapper that passes both arguments unchanged to ChatCommonCheckCard, so a single clarified
 * card looks and acts the same as one entry of ChatInteractedCardList.
 */
@Composable
fun ChatClarifiedCard(
    modifier: Modifier,
    onCheckBtnClick: () -> Unit
) {
    ChatCommonCheckCard(modifier, onCheckBtnClick)
}

/**
 * Builds the clarify card: a fixed title and description from string resources, a numbered list of
 * the items to confirm, then two equal-width buttons. The countdown arrives already formatted as a
 * String and is placed in the left label as given.
 */
@Composable
fun ChatClarifyCard(
    modifier: Modifier = Modifier,
    countdownTimeSeconds: String,
    confirmList: List<ClarifyItemUiState>,
    onExecute: () -> Unit,
    onSupplement: () -> Unit,
) {
    val colors = LocalAgentColors.current
    // The gradient center Offset(300f, -80f) is in pixels and sits 80px above the card's top edge,
    // so only part of the 400px radius falls inside the card, and pixels outside the radius take
    // the last color. Because the units are pixels, the visible shape changes with screen density.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(14.dp))
            .border(
                width = 1.dp,
                color = colors.cardBorderColor.copy(alpha = 0.04f),
                shape = RoundedCornerShape(14.dp)
            )
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color(0xFFE6FAFA),
                        Color(0xFFF0FAF2),
                        Color(0xFFFFFFFF)
                    ),
                    center = Offset(300f, -80f),
                    radius = 400f,
                )
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChatCommonTitle(
            title = stringResource(R.string.anent_chatpage_interact_clarify_title),
            content = stringResource(R.string.anent_chatpage_interact_clarify_content)
        )

        ChatClarifyCardConfirmList(confirmList = confirmList)

        // The left label is a literal followed by a space and the countdown, so a
        // countdownTimeSeconds of "5" yields the literal, then " 5". Both labels are hard-coded
        // here, while the sensitive card loads its labels from resources.
        ChatCommonOptBtn(
            leftText = "直接执行 $countdownTimeSeconds",
            rightText = "去补充",
            onLeftClick = onExecute,
            onRightClick = onSupplement
        )
    }
}

/**
 * Draws a static chip with a check icon and a label, and beside it a clickable chip that calls
 * function. The caller's modifier sizes only the outer row.
 */
@Composable
fun ChatCommonCheckCard(
    modifier: Modifier,
    function: () -> Unit
) {
    val colors = LocalAgentColors.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This chip has no click handler and only shows the status, so taps on it do nothing.
        Row(modifier = Modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(6.dp))
            .background(colors.buttonBackgroundColor)
            .padding(horizontal = 6.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_history_check),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.iconTint
            )
            Text(
                text = stringResource(R.string.anent_chatpage_clarified_card_title),
                modifier = Modifier.padding(start = 6.dp),
                style = TextStyle(
                    color = colors.secondaryTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 20.sp
                )
            )
        }

        // The padding of 8dp before the clip and background keeps a gap outside the second chip.
        // Because clickable comes after the inner padding in the chain, the touch area covers the
        // label inside the 6dp by 4dp padding rather than the whole rounded chip.
        Box(modifier = Modifier
            .padding(
                start = 8.dp
            )
            .wrapContentSize()
            .clip(RoundedCornerShape(6.dp))
            .background(colors.buttonBackgroundColor)
            .padding(horizontal = 6.dp, vertical = 4.dp)
            .clickable(onClick = function),
            contentAlignment = Alignment.Center
        ) {
            // Box stacks its children, so this Spacer only forces the chip's content to be at
            // least 16dp in each direction; the text is drawn on top of it, centered.
            Spacer(modifier = Modifier.size(16.dp))
            Text(
                text = stringResource(R.string.anent_chatpage_clarify_card_check),
                style = TextStyle(
                    color = colors.secondaryTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

@Composable
fun ChatCommonTitle(
    title: String,
    content: String
) {
    val colors = LocalAgentColors.current
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_interact_clarify_card_title),
            contentDescription = null
        )

        Column(
            modifier = Modifier.padding(start = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = colors.titleTextColor,
                    fontSize = 15.sp, fontWeight = FontWeight.W500, lineHeight = 24.sp
                )
            )
            Text(
                text = content,
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = colors.secondaryTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

/**
 * Stacks one ChatClarifyCardConfirmItem per entry with 10dp between entries. An empty list draws
 * only the 10dp top padding.
 */
@Composable
fun ChatClarifyCardConfirmList(confirmList: List<ClarifyItemUiState>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The zero-based index is passed on so the item can show a one-based number.
        confirmList.forEachIndexed { index, item ->
            ChatClarifyCardConfirmItem(item, index)
        }
    }
}

/**
 * Draws one confirm entry: a numbered title line, and below it the item content in a thin-bordered
 * full-width box. Each line is cut to one line with an ellipsis, so long titles or contents never
 * wrap.
 */
@Composable
fun ChatClarifyCardConfirmItem(
    item: ClarifyItemUiState,
    index: Int
) {
    val colors = LocalAgentColors.current
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Index 0 with title "A" renders as "1. A".
        Text(
            text = "${index + 1}. ${item.title}",
            style = TextStyle(
                color = colors.primaryTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 20.sp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // The first padding sits outside the border and adds the gap under the title; the second
        // sits inside the border and pads the text away from its edge.
        Text(
            text = item.content,
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth()
                .border(
                    width = 0.33.dp,
                    color = colors.itemBorderColor,
                    shape = RoundedCornerShape(6.dp)
                )
                .padding(
                    horizontal = 14.dp,
                    vertical = 6.dp,
                ),
            style = TextStyle(
                color = colors.secondaryTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 20.sp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Pill button 40dp high with 12dp side padding that draws the caller's content centered. It
 * differs from ChatCommonRightBtn only in that padding.
 */
@Composable
fun ChatCommonLeftBtn(
    modifier: Modifier,
    function: () -> Unit,
    content: @Composable () -> Unit
) {
    // DisableSelection keeps the button label out of any text selection from an enclosing
    // SelectionContainer.
    DisableSelection {
        val colors = LocalAgentColors.current
        // wrapContentSize comes after the caller's modifier, so when the caller fixes the width
        // (weight or fillMaxWidth), the rounded background shrinks to the label plus padding and
        // is centered in that slot instead of filling it.
        Box(
            modifier = modifier
                .wrapContentSize()
                .height(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colors.buttonBackgroundColor)
                .padding(horizontal = 12.dp)
                .clickable(onClick = function),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Same pill as ChatCommonLeftBtn but with 14dp side padding; ChatTakeOverCardV2 also uses it alone
 * as its single button.
 */
@Composable
fun ChatCommonRightBtn(
    modifier: Modifier,
    function: () -> Unit,
    content: @Composable () -> Unit
) {
    DisableSelection {
        val colors = LocalAgentColors.current
        Box(
            modifier = modifier
                .wrapContentSize()
                .height(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colors.buttonBackgroundColor)
                .padding(horizontal = 14.dp)
                .clickable(onClick = function),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Row of one left and one right button 15dp below the content above. The labels are plain Text, so
 * they use the default text style rather than the theme colors used elsewhere in the file.
 */
@Composable
fun ChatCommonOptBtn(
    leftText: String,
    rightText: String,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons take weight(1f), so they split the row width evenly: a 300dp row gives each
        // a 150dp slot. Arrangement.Start adds no gap between them.
        ChatCommonLeftBtn(
            modifier = Modifier.weight(1f),
            function = onLeftClick,
            content = {
                Text(text = leftText)
            }
        )

        ChatCommonRightBtn(
            modifier = Modifier.weight(1f),
            function = onRightClick,
            content = {
                Text(text = rightText)
            }
        )
    }
}

/**
 * Builds the sensitive card: a one-line title with the safety icon, then skip and determine
 * buttons. The gradient and frame match the clarify card, with warmer colors.
 */
@Composable
fun ChatSensitiveCard(
    modifier: Modifier = Modifier,
    title: String,
    skipText: String,
    onSkipClick: () -> Unit,
    onDetermineClick: () -> Unit
) {
    val colors = LocalAgentColors.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(14.dp))
            .border(
                width = 1.dp,
                color = colors.cardBorderColor.copy(alpha = 0.04f),
                shape = RoundedCornerShape(14.dp)
            )
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color(0xFFFCEFE3),
                        Color(0xFFFAF5EB),
                        Color(0xFFFFFFFF)
                    ),
                    center = Offset(300f, -80f),
                    radius = 400f,
                )
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChatCommonTitle2(title, R.drawable.ic_interact_clarify_safe_card_title)
        // The skip resource text and skipText are joined with one space, so a resource "L" and
        // skipText "3" give "L 3".
        ChatCommonOptBtn(
            leftText = "${stringResource(R.string.anent_chatpage_interact_sensive_skip_text)} $skipText",
            rightText = stringResource(R.string.anent_chatpage_interact_sensive_skip_to_determine_text),
            onLeftClick = onSkipClick,
            onRightClick = onDetermineClick
        )
    }
}

/**
 * Single-line variant of ChatCommonTitle: a caller-chosen drawable resource id and one
 * regular-weight title with no secondary line.
 */
@Composable
fun ChatCommonTitle2(title: String, icon: Int) {
    val colors = LocalAgentColors.current
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null
        )

        Text(
            text = title,
            modifier = Modifier.padding(start = 10.dp),
            style = TextStyle(
                color = colors.titleTextColor,
                fontSize = 15.sp, fontWeight = FontWeight.W400, lineHeight = 24.sp
            )
        )
    }
}

/**
 * Builds the take-over card: a title with the pending icon and one button whose whole label is
 * countdownSeconds. Tapping it calls onTakeOverClick.
 */
@Composable
fun ChatTakeOverCardV2(
    modifier: Modifier = Modifier,
    title: String,
    countdownSeconds: String,
    onTakeOverClick: () -> Unit,
) {
    val colors = LocalAgentColors.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(14.dp))
            .border(
                width = 1.dp,
                color = colors.cardBorderColor.copy(alpha = 0.04f),
                shape = RoundedCornerShape(14.dp)
            )
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color(0xFFFCEFE3),
                        Color(0xFFFAF5EB),
                        Color(0xFFFFFFFF)
                    ),
                    center = Offset(300f, -80f),
                    radius = 400f,
                )
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChatCommonTitle2(title, R.drawable.ic_interact_clarify_pending_header)
        // The padding(top = 12.dp) in this modifier comes before the button's clip and background,
        // so the 12dp gap stays transparent above the pill.
        ChatCommonRightBtn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            function = onTakeOverClick,
            content = {
                Text(text = countdownSeconds)
            }
        )
    }
}

/**
 * Column of check chips, one per handled card, with 10dp between them. An empty list draws nothing
 * inside the column.
 */
@Composable
fun ChatInteractedCardList(
    modifier: Modifier,
    interactedList: List<ChatInteractedCardUiState>,
    onCheckBtnClick: (ChatInteractedCardUiState) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each lambda captures its own interacted value, so a tap reports the state of the chip
        // that was tapped, not the last item in the list.
        interactedList.forEach { interacted ->
            ChatCommonCheckCard(Modifier) {
                onCheckBtnClick(interacted)
            }
        }
    }
}
