/*
 * Gives user guide screens a shared frame: a full-screen white box with a cropped background image
 * drawn behind the content. The content itself is inset away from the system bars.
 */
package com.obvivan.agent.compose.userguide.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.obvivan.agent.R

/**
 * An empty composable that renders nothing when invoked.
 */
internal val placeholderLambda: @Composable () -> Unit = {}

@Composable
fun UserGuideContainer(content: @Composable () -> Unit) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        // Drawn before the inner box, so it sits beneath the content. Crop scales the image to
        // fill the screen without distortion and cuts off whatever overflows.
        Image(
            painterResource(id = R.drawable.im_peace_bg),
            "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The insets are applied before fillMaxSize, so the content fills only the area left
        // inside the system bars, while the image above still spans the full screen.
        Box(modifier = Modifier
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding()
            .fillMaxSize()) {
            content()
        }
    }
}
