/*
 * Provides the loading and error slot contents for a Coil subcompose async image. Both states
 * centre the same placeholder drawable over the image's area.
 */
package com.obvivan.agent.compose.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.obvivan.agent.R

object ComposableSingletonsMainUtilsKt {

    // 图片加载中时显示的占位图
    @JvmField
    val lambda1: @Composable() SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {loading ->
        Box(
            modifier = Modifier.matchParentSize(),
            contentAlignment = Alignment.Center
        ) {
            // matchParentSize sizes the box to the image's bounds without changing how it is
            // measured, and minWidth keeps the placeholder at least 117 dp wide even in a narrow
            // slot.
            Image(
                modifier = Modifier.sizeIn(minWidth = 117.dp),
                painter = painterResource(R.drawable.image_error),
                contentDescription = "error_image",
                contentScale = ContentScale.Crop
            )
        }
    }

    // 图片加载失败时显示的占位图
    @JvmField
    val lambda2: @Composable() SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {error ->
        Box(
            modifier = Modifier.matchParentSize(),
            contentAlignment = Alignment.Center
        ) {
            // This uses the same drawable, description and sizing as the loading state, so a
            // failed load looks identical to one still in progress.
            Image(
                modifier = Modifier.sizeIn(minWidth = 117.dp),
                painter = painterResource(R.drawable.image_error),
                contentDescription = "error_image",
                contentScale = ContentScale.Crop
            )
        }
    }
}
