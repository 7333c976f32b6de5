/*
 * Packs four captured values and a selector into one single-argument function. invoke casts the
 * captured values to the types its target expects and passes them, with its own argument, to one
 * static helper.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Runs one of two animation callbacks, chosen by [a]. */
class a_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val a: Int,
) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    // Selector 0 forwards to the runAnimation helper with the argument cast to AnimationScope.
    // Every other value, not just 1, forwards to the InfiniteTransition helper with the argument
    // cast to Long.
    return when (a) {
      0 ->
        `Animatable$runAnimation$2`.e(
            b as Animatable<Any, AnimationVector>,
            c as AnimationState<Any, AnimationVector>,
            d as Function1<AnimationScope<Any, AnimationVector>, Unit>,
            e as Ref.BooleanRef,
            value as AnimationScope<Any, AnimationVector>)
      else ->
        `InfiniteTransition$run$1$1`.g(
            b as MutableState<Long?>,
            c as InfiniteTransition,
            d as Ref.FloatRef,
            e as CoroutineScope,
            value as Long)
    }
  }
}
