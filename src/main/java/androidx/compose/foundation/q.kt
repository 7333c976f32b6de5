/*
 * Wraps four captured values, one of them a primitive Long held in its own field, plus a selector
 * into a single-argument function. invoke forwards the values and its argument to a border,
 * pull-refresh indicator, pull-to-refresh or paragraph helper.
 */
package androidx.compose.foundation

import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import kotlin.jvm.internal.Ref

/** Runs one of four draw or layout callbacks, chosen by [a]. */
class q(
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val b: Long,
    @JvmField val e: Any?,
    @JvmField val a: Int,
) : (Any?) -> Any? {
  /**
   * Fixes the selector at 3 and reorders the arguments to match the paragraph branch's casts: the
   * float array goes to c, the int ref to d, the packed Long to b and the float ref to e.
   */
  constructor(
      packedValue: Long,
      pathData: FloatArray,
      stateRef: Ref.IntRef,
      extra: Ref.FloatRef) : this(
      pathData,
      stateRef,
      packedValue,
      extra,
      a = 3)

  override fun invoke(value: Any?): Any? {
    // Selectors 0 to 2 pass b as the third argument. Every other selector, 3 included, reaches the
    // paragraph branch, which passes b first.
    return when (a) {
      0 ->
        BorderModifierNode.e(
            c as Rect?,
            d as Ref.ObjectRef<*>,
            b,
            e as ColorFilter?,
            value as ContentDrawScope)
      1 ->
        PullRefreshIndicatorKt.b(
            c as PullRefreshState,
            d as State<*>,
            b,
            e as Path,
            value as DrawScope)
      2 ->
        PullToRefreshKt.f(
            c as FloatProducer,
            d as State<*>,
            b,
            e as Path,
            value as DrawScope)
      else ->
        MultiParagraph.a(
            b,
            c as FloatArray,
            d as Ref.IntRef,
            e as Ref.FloatRef,
            value as ParagraphInfo)
    }
  }
}
