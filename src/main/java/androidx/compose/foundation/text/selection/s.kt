/*
 * Runs one of two two-argument lambdas chosen by a. Selector 0 pairs a captured LongRef with a
 * PointerInputChange and an Offset. Any other selector passes captured LayoutCoordinates and two
 * Selectables, in argument order, to a registrar helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text.selection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates

import kotlin.jvm.internal.Ref

/** Shared body of several two-argument lambdas; [a] selects which one runs. */
class s(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (a) {
            0 -> return `SelectionGesturesKt$touchSelectionSubsequentPress$downResolution$1`.e(b as Ref.LongRef, o as PointerInputChange, o1 as Offset)
            else -> return SelectionRegistrarImpl.d(b as LayoutCoordinates, o as Selectable, o1 as Selectable)
        }
    }
}
