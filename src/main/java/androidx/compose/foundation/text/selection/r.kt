/*
 * Runs one of two mouse selection lambdas, both passing b, c, the shared flag d and the pointer
 * change to a gesture helper. The argument is cast before the selector is checked, so a wrong
 * argument type throws in either branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text.selection

import androidx.compose.ui.input.pointer.PointerInputChange

import kotlin.jvm.internal.Ref

/** Shared body of the mouse selection lambdas; [a] selects which one runs. */
class r(
    @JvmField val b: MouseSelectionObserver,
    @JvmField val c: SelectionAdjustment,
    @JvmField val d: Ref.BooleanRef,
    @JvmField val a: Int
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val pointerInputChange = o as PointerInputChange
        when (a) {
            0 -> return SelectionGesturesKt.f(b, c, d, pointerInputChange)
            else -> return SelectionGesturesKt.b(b, c, d, pointerInputChange)
        }
    }
}
