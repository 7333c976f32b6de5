package com.obvivan.agent.capacity.markdown.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/** Turns an image link into something that can be drawn. */
interface ImageTransformer {
    /** Returns the image for [link], or null when it cannot be shown. */
    @Composable
    fun transform(link: String): ImageData?
}

/** One image ready to draw. */
class ImageData(
    val painter: Painter,
    val modifier: Modifier = Modifier.fillMaxWidth(),
    val contentDescription: String? = "Image",
    val alignment: Alignment = Alignment.CenterStart,
    val contentScale: ContentScale = ContentScale.Fit,
)
