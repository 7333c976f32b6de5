/*
 * Paints a download button's background on a Compose canvas from the MainIntent state. While
 * downloadState is StateDownloading, it draws a rounded backgroundColor track and overlays a
 * horizontal startColor-to-endColor gradient. That gradient is as wide as tabIndex percent of the
 * canvas. In any other state, the whole rounded rectangle is filled with the gradient. The state
 * is read on every invoke, so each redraw shows the latest values.
 */
package com.obvivan.agent.dialog

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.main.viewmodel.DownloadState
import com.obvivan.agent.compose.main.viewmodel.MainIntent

/**
 * cornerRadius is taken in dp and converted to pixels with the DrawScope's density on each draw.
 */
internal class DownloadProgressDrawer(private val mainIntent: MainIntent,
                                     private val startColor: Color,
                                     private val endColor: Color,
                                     private val cornerRadius: Float,
                                     private val backgroundColor: Color) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val canvasWidth = canvas.size.width
        val canvasHeight = canvas.size.height

        if (mainIntent.downloadState.value == DownloadState.StateDownloading) {
            // With SrcAtop, the gradient rectangle only paints where the rounded track already has
            // pixels, so its corners follow the track. Its width is canvasWidth × tabIndex / 100:
            // a 300 px canvas at tabIndex 40 gives a 120 px gradient.
            canvas.drawRoundRect(
                color = backgroundColor,
                topLeft = Offset.Zero,
                cornerRadius = CornerRadius(
                    x = canvas.run { cornerRadius.dp.toPx() },
                    y = canvas.run { cornerRadius.dp.toPx() }
                )
            )

            // 按下载进度绘制渐变前景
            canvas.drawRect(
                brush = Brush.horizontalGradient(
                    listOf(startColor, endColor)
                ),
                topLeft = Offset.Zero,
                size = Size(
                    canvasWidth * (mainIntent.tabIndex.value) / 100,
                    canvasHeight),
                blendMode = BlendMode.SrcAtop
            )
        } else {
            // Outside the downloading state, no progress is shown, and the full rounded area gets
            // the gradient.
            canvas.drawRoundRect(
                brush = Brush.horizontalGradient(
                    listOf(startColor, endColor)
                ),
                topLeft = Offset.Zero,
                cornerRadius = CornerRadius(
                    x = canvas.run { cornerRadius.dp.toPx() },
                    y = canvas.run { cornerRadius.dp.toPx() }
                )
            )
        }
    }
}
