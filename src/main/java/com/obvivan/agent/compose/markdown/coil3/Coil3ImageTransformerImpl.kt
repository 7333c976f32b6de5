package com.obvivan.agent.compose.markdown.coil3

import androidx.compose.runtime.Composable
import coil3.compose.LocalPlatformContext
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.size.Size as CoilSize
import com.obvivan.agent.capacity.markdown.model.ImageData
import com.obvivan.agent.capacity.markdown.model.ImageTransformer

/** Loads markdown images from their links with coil, at their original size. */
object Coil3ImageTransformerImpl : ImageTransformer {

    @Composable
    override fun transform(link: String): ImageData {
        val request = ImageRequest.Builder(LocalPlatformContext.current)
            .data(link)
            .size(CoilSize.ORIGINAL)
            .build()
        return ImageData(painter = rememberAsyncImagePainter(model = request))
    }

}
