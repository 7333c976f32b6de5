/*
 * Holds the size of an inline text placeholder together with a fixed bottom alignment and an
 * animate flag. Equality, hashing and printing are written out by hand in value style.
 */
package com.obvivan.agent.capacity.markdown.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.PlaceholderVerticalAlign

@Immutable
internal class PlaceholderConfig(val size: Size) {
    val verticalAlign: PlaceholderVerticalAlign = PlaceholderVerticalAlign.Bottom
    val animate: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceholderConfig) return false
        // Both other fields hold the same constants in every instance, so two configs are equal
        // exactly when their sizes are equal.
        return size == other.size && verticalAlign == other.verticalAlign && animate == other.animate
    }

    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + verticalAlign.hashCode()
        result = 31 * result + animate.hashCode()
        return result
    }

    override fun toString(): String =
        "PlaceholderConfig(size=$size, verticalAlign=$verticalAlign, animate=$animate)"
}
