/*
 * Builds reusable Compose popups for the agent UI: a two-button confirmation dialog, a card dialog
 * whose body can be plain or clickable text, and a centered toast-like message box. Each
 * composable reports taps only through the lambdas it is given and keeps no state of its own. The
 * caller decides when to hide a popup by no longer composing it. Colors come from LocalAgentColors
 * at the point of use, so a provider for it must sit above these composables. The two dialogs
 * differ in dismissal: the first ignores back presses and outside taps, while the second forwards
 * them to onDismiss.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Shows a title, an optional body and two equal-width text buttons split by a thin divider.
 * Passing an empty content, which is the default, leaves only the title above the buttons.
 */
@Composable
fun AgentCommonDialog(
    title: String,
    content: String = "",
    dismissButtonText: String,
    confirmButtonText: String,
    onDismissClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // Back press and outside taps are turned off, so they do not trigger onDismissRequest. The
    // dialog stays up until the caller stops composing it, usually after one of the button
    // callbacks.
    Dialog(
        onDismissRequest = { onDismissClick() },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // The 25 dp side padding is applied outside the white card, which keeps the card off the
        // dialog edges even though it fills the width.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 25.dp, end = 25.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            )) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    text = title,
                    color = LocalAgentColors.current.textPrimary,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 24.sp,
                    ),
                )
                if (content.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 5.dp, end = 20.dp),
                        text = content,
                        color = LocalAgentColors.current.accent,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 24.sp,
                        ),
                    )
                }
                // This 15 dp gap is added whether or not the body was drawn, so the divider keeps
                // the same distance from a lone title.
                Spacer(modifier = Modifier.height(15.dp))
                HorizontalDivider(
                    thickness = 0.33.dp,
                    color = Color(0x8C808080)
                )
                // Both button boxes take weight 1f, so they split equally whatever width is left
                // after the vertical divider. Each box is 44 dp tall, matching the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A tap anywhere in the left half calls onDismissClick. It does not close the
                    // dialog by itself.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp)
                            .noRippleClick {
                                onDismissClick.invoke()
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = dismissButtonText,
                            color = LocalAgentColors.current.textPrimary,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 24.sp,
                            ),
                        )
                    }
                    VerticalDivider(
                        thickness = 0.33.dp,
                        color = Color(0x8C808080)
                    )
                    // A tap anywhere in the right half calls onConfirmClick in the same way, again
                    // without closing anything.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp)
                            .noRippleClick {
                                onConfirmClick.invoke()
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = confirmButtonText,
                            color = LocalAgentColors.current.textPrimary,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 24.sp,
                            ),
                        )
                    }
                }
            }
        }
    }
}
/**
 * Unlike AgentCommonDialog, BasicAlertDialog keeps its default dismiss behavior here, so back
 * presses and outside taps reach onDismiss alongside the two button callbacks. A String body is
 * drawn as plain centered text, and any other CharSequence becomes clickable text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentDialog(
    modifier: Modifier = Modifier,
    title: String,
    content: CharSequence,
    textAlign: TextAlign = TextAlign.Left,
    leftButtonText: String,
    rightButtonText: String,
    onDismiss: () -> Unit,
    onLeftClick: ()->Unit,
    onRightClick: ()->Unit,
    onContentClick: (Int) -> Unit = {}
) {
    BasicAlertDialog(
        onDismissRequest = { onDismiss() },
        modifier = modifier
    ) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Padding comes before clip and background, so the top 24 dp is a transparent band
            // above the rounded card, not space inside it. The card is capped at 310 dp wide and
            // its height follows the content.
            Column(
                modifier = Modifier
                    .widthIn(max = 310.dp)
                    .wrapContentHeight()
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_12)))
                    .background(LocalAgentColors.current.dialogBackground),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // This modifier is remembered once and shared by the title and the body text, so
                // both get the same 16 dp side insets.
                val textModifier = remember {
                    Modifier
                        .wrapContentSize()
                        .padding(start = 16.dp, end = 16.dp)
                }
                Text(
                    text = title,
                    modifier = textModifier,
                    color = LocalAgentColors.current.textPrimary,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 24.sp
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // Only an actual String takes this branch, styled with textSecondary and 26 sp
                    // lines. A SpannedString or any other CharSequence falls to the else branch.
                    if (content is String) {
                        Text(
                            text = content,
                            modifier = textModifier,
                            style = TextStyle(
                                color = LocalAgentColors.current.textSecondary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 26.sp,
                            ),
                            textAlign = TextAlign.Center
                        )
                    } else {
                        // An AnnotatedString is used as is and keeps its spans, while anything
                        // else is flattened with toString and loses its styling. ClickableText
                        // passes the character offset of the tap to onContentClick, which by
                        // default does nothing, so callers must find any annotation at that offset
                        // themselves.
                        ClickableText(
                            text = content as? AnnotatedString ?: AnnotatedString(content.toString()),
                            modifier = textModifier,
                            style = TextStyle(
                                color = Color(0xFF84898A),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 20.sp,
                            ),
                            onClick = onContentClick
                        )
                    }
                    }
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons share this one remembered modifier, which gives them equal
                    // weight, a 52 dp height and a 124 dp minimum width. For example, if the row
                    // is 278 dp wide inside its padding, removing the 16 dp spacer leaves 262 dp,
                    // or 131 dp per button.
                    val buttonModifier = remember {
                        Modifier
                            .weight(1f)
                            .height(52.dp)
                            .widthIn(min = 124.dp)
                    }
                    // The left button uses the accent color and calls onLeftClick. The right
                    // button is always enabled and calls onRightClick. Neither button closes the
                    // dialog on its own.
                    ColoredAgentButton(modifier = buttonModifier,
                        text = leftButtonText,
                        textStyle = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 23.sp,
                        ),
                        buttonColor = LocalAgentColors.current.accent,
                        onClick = onLeftClick
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    GradientAgentButton(modifier = buttonModifier,
                        enabled = true,
                        text = rightButtonText,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 23.sp,
                        ),
                        onClick = onRightClick
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Draws content as white 16 sp text inside a rounded black box at 80 percent opacity, centered in
 * the available space. It has no timer or visibility state, so showing and hiding it is left to
 * the caller.
 */
@Composable
fun ComposeToastBox(content:String) {

    // The outer box fills the space only to give the inner box an area to center in. Its TopStart
    // alignment is overridden by align(Center) on the child.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Background is applied before padding, so the 24 dp and 15 dp insets fall inside the dark
        // rounded area around the text.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .background(
                    Color.Black.copy(alpha = 0.8f), RoundedCornerShape(16.dp)
                )
                .padding(start = 24.dp, top = 15.dp, end = 24.dp, bottom = 15.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = content,
                color = Color.White,
                fontSize = 16.sp,
            )
        }
    }
}
