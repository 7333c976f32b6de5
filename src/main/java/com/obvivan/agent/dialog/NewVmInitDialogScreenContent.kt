/*
 * Draws a full-screen transparent layer holding the vmDescScreen composable, built with the
 * ChatScreenViewModel given at construction; the instance is then called like a composable
 * function through invoke.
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

class NewVmInitDialogScreenContent(
    private val viewModel: ChatScreenViewModel,
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(Color.Companion.Transparent),
            contentAlignment = Alignment.TopStart,
        ) {
            // The child's own BottomCenter alignment overrides the Box's TopStart default, so this
            // content sits at the bottom edge while the rest of the layer stays see-through.
            vmDescScreen(
                Modifier.Companion.align(Alignment.BottomCenter),
                viewModel,
            )
        }
    }
}
