/*
 * Runs one of three one-argument lambdas, chosen by a, each passing the captures b and c and the
 * cast argument o to a static helper. Selectors 0 and 1 share two IntRef counters with a regex
 * MatchResult. Any other selector takes the semantics branch, where o must be an AnnotatedString.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString

import kotlin.jvm.internal.Ref

/** Shared body of several one-argument lambdas; [a] selects which one runs. */
class k_2(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return HandwritingGestureApi34.a(b as Ref.IntRef, c as Ref.IntRef, o as MatchResult)
            1 -> return HandwritingGestureApi34.c(b as Ref.IntRef, c as Ref.IntRef, o as MatchResult)
            else -> return CoreTextFieldSemanticsModifierNode.d(b as CoreTextFieldSemanticsModifierNode, c as SemanticsPropertyReceiver, o as AnnotatedString)
        }
    }
}
