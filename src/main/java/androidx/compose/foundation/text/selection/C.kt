/*
 * Runs one of four one-argument lambdas, chosen by a, passing the single capture b and the cast
 * argument o to a static helper. The argument's type depends on the branch: a placement scope, a
 * Selection, a SelectableInfo or LayoutCoordinates. Any selector above 2 takes the
 * TextFieldSelectionManager branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text.selection

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable

import kotlin.jvm.internal.Ref

/** Shared body of several one-argument lambdas; [a] selects which one runs. */
class C(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return `SimpleLayoutKt$SimpleLayout$1$1`.a(b as ArrayList<*>, o as Placeable.PlacementScope)
            1 -> return SelectionContainerKt.e(b as MutableState<*>, o as Selection)
            2 -> return SelectionLayoutKt.a(b as Ref.BooleanRef, o as SelectableInfo)
            else -> return TextFieldSelectionManager.b(b as TextFieldSelectionManager, o as LayoutCoordinates)
        }
    }
}
