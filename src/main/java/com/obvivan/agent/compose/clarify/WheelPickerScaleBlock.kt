/*
 * Scales a graphics layer by one fixed factor on both axes whenever Compose runs the layer block.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.internal.Ref

/** graphicsLayer block that scales a wheel item uniformly. */
private class WheelPickerScaleBlock(private val scale: Float, private val scaleRef: Ref.FloatRef) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // Equal X and Y factors keep the aspect ratio; 1f leaves the item unchanged and 0.5f
        // halves it.
        layer.scaleX = scale
        layer.scaleY = scale
        scaleRef.element = scaleRef.element
    }
}
