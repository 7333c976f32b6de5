/*
 * Runs one of four no-argument lambdas, chosen by a, each passing the captures b and c, cast to
 * that branch's types, to a static helper. Selectors 2 and 3 both take a
 * TransformedTextFieldState. They differ in whether c is an OutputTransformation or a
 * CodepointTransformation, and any selector above 2 takes the codepoint branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text.input.internal

import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState

import kotlin.jvm.internal.Ref

/** Shared body of several no-argument lambdas; [a] selects which one runs. */
class q(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        when (a) {
            0 -> return `TextFieldCoreModifierNode$startCursorJob$1`.e(b as TextFieldCoreModifierNode, c as Ref.IntRef)
            1 -> return `TextFieldDecoratorModifierNode$pointerInputNode$1$1`.e(b as TextFieldSelectionState, c as TextFieldDecoratorModifierNode)
            2 -> return TransformedTextFieldState.a(b as TransformedTextFieldState, c as OutputTransformation)
            else -> return TransformedTextFieldState.c(b as TransformedTextFieldState, c as CodepointTransformation)
        }
    }
}
