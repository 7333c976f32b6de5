/*
 * Returns DrawScope lambdas that draw a dashed border, either as one vertical line or as a
 * rounded-rectangle outline around the whole draw area. Dp values are turned into pixels inside
 * the lambda, using the density of the scope that runs it. Both use the pattern [dash, gap] with
 * phase 0, so every line starts with a full dash.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws from the top to the bottom edge at half the width; a 40px-wide area puts the line at x =
 * 20. The stroke is centred on that x.
 */
fun DynamicBorderVerticalDashedBorder(color: Color, strokeWidth: Dp, dashLength: Dp, gapLength: Dp): DrawScope.() -> Unit = {
    val startX = size.width / 2
    val startY = 0f
    val endX = size.width / 2
    val endY = size.height

    // 画笔的宽度
    val strokeWidthPx = strokeWidth.toPx()

    // 定义虚线效果
    val pathEffect = PathEffect.dashPathEffect(
        floatArrayOf(
            dashLength.toPx(),
            gapLength.toPx()
        ), 0f
    )

    // 画虚线
    drawLine(
        color = color,
        start = Offset(startX, startY),
        end = Offset(endX, endY),
        strokeWidth = strokeWidthPx,
        pathEffect = pathEffect
    )
}

/**
 * Outlines the full draw size from the origin. The corner radius is always 14dp on both axes and
 * does not depend on any parameter.
 */
fun DynamicBorderWholeDashedBorder(strokeWidth: Dp, dashLength: Dp, gapLength: Dp, color: Color): DrawScope.() -> Unit = {
    val strokeWidthPx = strokeWidth.toPx()
    val pathEffect = PathEffect.dashPathEffect(
        floatArrayOf(
            dashLength.toPx(),
            gapLength.toPx()
        ), 0f
    )
    val stroke = Stroke(width = strokeWidthPx, pathEffect = pathEffect)
    val cornerRadius = CornerRadius(14.dp.toPx(), 14.dp.toPx()) // Custom corner radius
    drawRoundRect(
        color = color,
        cornerRadius = cornerRadius,
        style = stroke
    )
}
