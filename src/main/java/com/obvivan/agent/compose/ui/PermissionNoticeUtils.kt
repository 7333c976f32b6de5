/*
 * Draws a stateless, full-screen permission prompt: a dimmed scrim with a sheet pinned to its
 * bottom edge. The sheet holds a title with a close icon, an illustration and a gradient "open"
 * button. It keeps no visibility state of its own, so the caller decides when to show it and
 * reacts through the two callbacks.
 */
package com.obvivan.agent.compose.ui

import com.obvivan.agent.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * The caller's modifier comes first and fillMaxSize is appended to it, so the scrim still covers
 * the whole area the caller gives it.
 */
@Composable
fun NoticePermissionDialog(
    modifier: Modifier,
    onDismiss: () -> Unit,
    onOpenButtonClick: () -> Unit,
) {

    // A tap on the scrim runs an empty handler and never calls onDismiss, so only the close icon
    // dismisses the prompt.
    Box(modifier = modifier.fillMaxSize()
        .background(colorResource(id = R.color.black_70))
        .noRippleClick { 
            // Swallows taps on the scrim so they don't reach the content below
        }
    ){

        // Clipping comes before the background so that the fill takes the rounded top corners. The
        // bottom corners are square because the sheet is aligned to the bottom edge of the parent
        // Box.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.dp_12),
                        topEnd = dimensionResource(R.dimen.dp_12),
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    )
                )
                .background(LocalAgentColors.current.dialogBackground)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,

            ) {

            Spacer(modifier = Modifier.height(28.dp))
            
            // This fixed 52dp row lets the title center across the full width while the icon is
            // placed on top of it at the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
            ) {

                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.enable_notice_permission),
                    style = TextStyle(
                        color = LocalAgentColors.current.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 24.sp,
                    )
                )
                // The click modifier comes after the 8dp end padding, so the touch area covers
                // only the icon itself and not its padding.
                Icon(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 8.dp)
                        .noRippleClick { 
                            onDismiss()
                         },
                    painter = painterResource(R.drawable.ic_notice_file_btm_close),
                    contentDescription = "notice_permission_close",
                    
                )

            }



            Spacer(modifier = Modifier.height(36.dp))


            // With fillMaxWidth and no fixed height, the image's height follows the drawable's
            // aspect ratio.
            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = R.drawable.pic_notice_dialog_bg),
                contentDescription = "notice_permission_bg",
                
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The height is set before the 20dp side padding, so the button is inset from both
            // edges. Tapping it only forwards to onOpenButtonClick, and the prompt does not close
            // itself.
            GradientAgentButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(start = 20.dp, end = 20.dp),
                enabled = true,
                text = stringResource(id = R.string.open_immediately),
                style = TextStyle(
                    color = LocalAgentColors.current.buttonText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 23.sp,
                ),
                onClick = onOpenButtonClick
            )




            // The fixed spacing in the sheet adds up to 28+52+36+16+52+50 = 234dp, plus the
            // image's height.
            Spacer(modifier = Modifier.height(50.dp))

        }
    }

}
