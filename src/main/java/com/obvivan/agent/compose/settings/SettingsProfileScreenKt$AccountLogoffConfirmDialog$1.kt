/*
 * Builds the contents of the account logoff confirmation sheet. A white surface with rounded top
 * corners stacks, from top to bottom, a drag handle, a centered title with a close icon, the
 * confirmation message, an optional phone number, the notice text from the view model and a
 * confirm button. The close icon calls onClose directly. The confirm button reaches onConfirm only
 * through a CardEventClickAction that is remembered for each onConfirm. The view model is passed
 * to both the notice and the button, so they read from the same instance.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.compose.chat2.CardEventClickAction
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Bottom sheet surface of the account logoff confirmation dialog.
 */
@Composable
internal fun AccountLogoffConfirmDialogSurface(
    phoneNumber: String,
    onClose: () -> Unit,
    viewModel: SettingsViewModel,
    onConfirm: (String) -> Unit
) {
    // The sheet fills the full height but is padded 60dp from the top, so a 60dp strip of whatever
    // lies behind stays visible above the rounded corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(1f)
            .padding(top = 60.dp),
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        color = Color.White
    ) {
        // The bottom padding equals the navigation bar inset, which keeps the confirm button above
        // the system navigation bar instead of under it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
        ) {
            // Drag handle
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 0.dp),
                contentAlignment = Alignment.Center
            ) {
                // The handle is 36dp by 5dp, and its 2.5dp corner radius is half the height, so
                // both short ends come out as full semicircles.
                Box(
                    modifier = Modifier
                        .width(36.dp)
                        .height(5.dp)
                        .clip(RoundedCornerShape(2.5.dp))
                        .background(Color(0x3C3C434D))
                )
            }
            // Title with close button
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                // The title and the close icon share one Box. The title is centered across the
                // full width while the icon is aligned to the start, so the title stays centered
                // no matter how wide the icon is.
                Text(
                    text = stringResource(R.string.settings_account_logoff_title),
                    modifier = Modifier.align(Alignment.Center),
                    color = LocalAgentColors.current.dialogTitle,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
                agentIcon(
                    Modifier
                        .size(40.dp)
                        .align(Alignment.CenterStart),
                    Modifier.size(24.dp),
                    painter = painterResource(R.drawable.icon_dialog_close),
                    onClick = onClose,
                    contentDescription = "close_dialog"
                )
            }
            // This fixed 54dp gap separates the header from the message and does not depend on
            // whether a phone number is shown.
            Spacer(Modifier.height(54.dp))
            Text(
                text = stringResource(R.string.settings_account_logoff_confirm_content),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
            // An empty phoneNumber hides both the number line and its 26dp spacer, so the notice
            // moves up by that amount. A non-empty number is shown exactly as given after the "+86
            // " prefix, with no formatting.
            if (phoneNumber.isNotEmpty()) {
                Text(
                    text = "+86 " + phoneNumber,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(top = 5.dp),
                    color = LocalAgentColors.current.emphasisText,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
                Spacer(Modifier.height(26.dp))
            }
            Column(
                modifier = Modifier
                    .padding(start = 10.dp, top = 8.dp, end = 10.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This reads the notice text from the same view model that the confirm button
                // receives.
                LogoffNoticeContent(viewModel)
                Spacer(Modifier.height(85.dp))
                // Keying remember on onConfirm reuses one CardEventClickAction across
                // recompositions and builds a new one only when a different onConfirm is passed
                // in. The value 6 is passed through unchanged.
                val onConfirmClick = remember(onConfirm) { CardEventClickAction(onConfirm, 6) }
                // The button's click lambda invokes the action object with no arguments. Whatever
                // string reaches onConfirm is therefore supplied by CardEventClickAction, not by
                // this screen.
                LogoffConfirmButton(viewModel) { onConfirmClick() }
            }
        }
    }
}

/**
 * The logoff notice loaded by the view model; empty until the notice has been fetched.
 */
@Composable
internal fun LogoffNoticeContent(viewModel: SettingsViewModel) {
    // The text is read through .value during composition and drawn at full width in the caption
    // color, 13sp on a 20sp line height.
    Text(
        text = viewModel.intent.accountLogoffNoticeContent.value,
        modifier = Modifier.fillMaxWidth(),
        color = LocalAgentColors.current.captionColor,
        style = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 20.sp
        )
    )
}
