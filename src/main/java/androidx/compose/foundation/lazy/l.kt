/*
 * Runs one of four one-argument lambdas, chosen by a, over one captured int b and one untyped
 * capture c. The two-argument constructor always selects branch 0. The three-argument one sets the
 * selector, the int and the target as given. invoke casts its argument o and the capture c for
 * each branch, and any selector above 2 takes the offset branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy

import androidx.compose.foundation.lazy.layout.NestedPrefetchScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.vm.WrapperRenderView

/** Shared body of several one-argument lambdas; [a] selects which one runs. */
class l : (Any?) -> Any? {
    @JvmField val a: Int
    @JvmField val b: Int
    @JvmField val c: Any?

    constructor(c: LazyListState, b: Int) {
        a = 0
        this.c = c
        this.b = b
    }

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return LazyListState.a(c as LazyListState, b, o as NestedPrefetchScope)
            1 -> return SnapshotStateList.a(b, c as Collection<*>, o as List<*>)
            2 -> {
                val root = o as WrapperRenderView
                val version = b
                VLOG.debug("ChatTaskCardScreen", "ChatTaskCardVmSnapshot()-->update, version:$version", true)
                // A negative version is only logged. The render controller updates root only when
                // the version is zero or more.
                if (version >= 0) {
                    (c as AgentVmWrapper).renderController().update(root, false)
                }
                return Unit
            }
            else -> {
                val density = o as Density
                val state = c as State<*>
                // Moves the stored offset down by b pixels plus 16dp turned into pixels with the
                // given density and cut to an Int by toInt; x stays as it is. With density 2,
                // offset (10, 100) and b = 20, y becomes 100 + 20 + 32 = 152.
                return (state.value as IntOffset).copy(
                    y = (state.value as IntOffset).y + b + with(density) { 16.dp.toPx() }.toInt()
                )
            }
        }
    }

    constructor(value: Int, type: Int, target: Any?) {
        a = type
        b = value
        c = target
    }
}
