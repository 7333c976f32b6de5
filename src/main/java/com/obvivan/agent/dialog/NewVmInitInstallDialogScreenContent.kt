/*
 * Draws a full-screen transparent layer holding the vmInitGuide composable, fed the
 * ChatScreenViewModel kept since construction; callers create the instance once and call it like a
 * composable function through invoke.
 */
package com.obvivan.agent.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

class NewVmInitInstallDialogScreenContent(
    private val viewModel: ChatScreenViewModel,
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Companion.Transparent),
            contentAlignment = Alignment.TopStart,
        ) {
            // BottomCenter on the child overrides the Box's TopStart default, pinning the guide to
            // the bottom edge over a transparent, full-size backdrop.
            vmInitGuide(
                Modifier.align(Alignment.BottomCenter),
                viewModel,
            )
        }
    }
}
