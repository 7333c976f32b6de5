/*
 * Adapts a one-argument Function1 to static CoreTextFieldSemanticsModifierNode methods by pairing
 * the stored node with the incoming argument. The argument is cast to AnnotatedString for selector
 * 0 and the default branch, and to List for selector 1.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import java.util.List;

public final class g implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final CoreTextFieldSemanticsModifierNode b;

    public g(CoreTextFieldSemanticsModifierNode coreTextFieldSemanticsModifierNode, int i) {
        this.a = i;
        this.b = coreTextFieldSemanticsModifierNode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.a;
        CoreTextFieldSemanticsModifierNode coreTextFieldSemanticsModifierNode = this.b;
        switch (i) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.h(coreTextFieldSemanticsModifierNode, (AnnotatedString) obj);
            case 1:
                return CoreTextFieldSemanticsModifierNode.j(coreTextFieldSemanticsModifierNode, (List) obj);
            // Any selector other than 0 or 1 ends here. The argument must be an AnnotatedString or
            // null, or the cast throws ClassCastException.
            default:
                return CoreTextFieldSemanticsModifierNode.b(coreTextFieldSemanticsModifierNode, (AnnotatedString) obj);
        }
    }
}
