/*
 * Draws an onboarding overlay: a dimmed column with a Lottie animation above a title text, centred
 * vertically. onDismiss can be reached two ways, by tapping anywhere on the overlay or through the
 * animation's onFinished callback.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

internal class ChatVmOnboardingGuideContent(
    private val modifier: Modifier,
    private val onDismiss: () -> Unit,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The caller's modifier comes first, so its size and placement apply before the dim
        // background and the click handler are added.
        Column(
            modifier = modifier
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(onClick = onDismiss),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            ChatVmOnboardingGuideLottie(
                onFinished = onDismiss,
            )

            // The colour comes from LocalAgentColors, so it follows the current theme's
            // overlayText, and the 56 dp horizontal padding indents the text from both sides.
            Text(
                text = stringResource(R.string.chat_vm_onboarding_guide_dialog_title_text),
                modifier = Modifier.padding(horizontal = 56.dp),
                style = TextStyle(
                    color = LocalAgentColors.current.overlayText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp,
                )
            )
        }
    }
}
