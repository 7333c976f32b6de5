/*
 * A zero-argument function that holds a selector and two captured values. invoke casts the pair to
 * the types its chosen static node helper takes and returns that helper's result.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlin.jvm.internal.Ref

/** Runs one of three deferred node calls, chosen by [a]. */
class g(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : () -> Any? {
  override fun invoke(): Any? {
    // Any selector other than 0 or 1 falls through to the FocusableNode call.
    return when (a) {
      0 ->
        BackgroundNode.a(
            b as BackgroundNode, c as ContentDrawScope)
      1 ->
        MarqueeModifierNode.c(
            b as MarqueeSpacing, c as MarqueeModifierNode)
      else ->
        FocusableNode.a(b as Ref.ObjectRef<*>, c as FocusableNode)
    }
  }
}
