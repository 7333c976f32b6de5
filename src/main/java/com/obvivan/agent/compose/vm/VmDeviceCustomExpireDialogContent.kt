/*
 * Draws a dialog card with a heading, an explanatory line and two stacked full-width buttons,
 * where the second button's label is filled in with days. The class is itself a composable lambda,
 * so a caller can pass an instance wherever dialog content is expected. onCancel and onConfirm are
 * fixed at construction and run only from the two click handlers. All colors are read from
 * LocalAgentColors, so the card follows the agent theme provided above it.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/** 云手机自定义到期弹窗内容：标题、说明文字和两个操作按钮 */
internal class VmDeviceCustomExpireDialogContent(
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
    private val days: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box {
            // Modifier order matters here: the 24dp top padding comes before clip and background,
            // so that strip stays outside the rounded, filled card. widthIn caps the card at 310dp
            // however wide the window is.
            Column(
                modifier = Modifier
                    .widthIn(max = 310.dp)
                    .wrapContentHeight()
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(dimensionResource(2131165328)))
                    .background(LocalAgentColors.current.dialogBackground),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(16.dp))
                // Remembered once and shared by both text blocks, so each gets the same 16dp side
                // insets and the chain is not rebuilt on recomposition.
                val textModifier = remember {
                    Modifier
                        .wrapContentSize()
                        .padding(start = 16.dp, end = 16.dp)
                }
                // Heading at weight 600 and 16sp, centered and wrapping within the card width less
                // the 16dp insets.
                Text(
                    text = stringResource(2131886969),
                    modifier = textModifier,
                    color = LocalAgentColors.current.primaryText,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 24.sp
                    )
                )
                Spacer(Modifier.height(16.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // Here the color goes through the TextStyle instead of the color argument;
                    // with that argument left unspecified, Text takes the style's color.
                    Text(
                        text = stringResource(2131886966),
                        modifier = textModifier,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = LocalAgentColors.current.secondaryText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        )
                    )
                }
                Spacer(Modifier.height(16.dp))
                // This padding narrows the width the buttons can fill: with the card at its 310dp
                // cap, each button is at most 310 − 2 × 16 = 278dp wide.
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 16.dp)
                ) {
                    // Shared 44dp-high, full-width base for both buttons. Each button chains its
                    // own clip, background and click handler onto it, which builds a new Modifier
                    // and leaves this one as it is.
                    val buttonModifier = remember {
                        Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                    }
                    // clip comes before background and clickable, so both the fill and the press
                    // ripple stay inside the 10dp rounded corners. This first button uses the
                    // accent colors and runs onCancel.
                    Box(
                        modifier = buttonModifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(LocalAgentColors.current.accentBackground)
                            .clickable { onCancel() },
                        contentAlignment = Alignment.Center
                    ) {
                        // maxLines = 1 keeps the label within the fixed 44dp button height; a
                        // longer label is cut to one line instead of wrapping.
                        Text(
                            text = stringResource(2131886968),
                            modifier = Modifier.wrapContentSize(),
                            color = LocalAgentColors.current.accentText,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 23.sp
                            )
                        )
                    }
                    Spacer(Modifier.height(11.dp))
                    // Second button, on the plain button background, runs onConfirm.
                    Box(
                        modifier = buttonModifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(LocalAgentColors.current.buttonBackground)
                            .clickable { onConfirm() },
                        contentAlignment = Alignment.Center
                    ) {
                        // days is the format argument, so with days = 30 the resource's
                        // placeholder is filled with 30. The label changes only when an instance
                        // with another days value is composed.
                        Text(
                            text = stringResource(2131886967, days),
                            modifier = Modifier.wrapContentSize(),
                            color = LocalAgentColors.current.secondaryText,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
