/*
 * Captures a boolean flag and a TextFieldDecoratorModifierNode and acts as a Function1 over
 * AnnotatedString. It forwards the flag, the node and the text, in that order, to one of three
 * static TextFieldDecoratorModifierNode methods picked by the selector.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

public final class t_2 implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final TextFieldDecoratorModifierNode c;
    /**
     * This flag is passed as the leading argument to every target, ahead of the node. It stays
     * fixed for the life of the instance.
     */
    public final boolean b;

    /**
     * The parameters arrive as flag, node, selector. Field a holds the selector, b the flag and c
     * the node.
     */
    public t_2(boolean z, TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i) {
        this.a = i;
        this.b = z;
        this.c = textFieldDecoratorModifierNode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                boolean z = this.b;
                TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = this.c;
                AnnotatedString annotatedString = (AnnotatedString) obj;
                return TextFieldDecoratorModifierNode.i(z, textFieldDecoratorModifierNode, annotatedString);
            case 1:
                boolean z2 = this.b;
                TextFieldDecoratorModifierNode textFieldDecoratorModifierNode2 = this.c;
                AnnotatedString annotatedString2 = (AnnotatedString) obj;
                return TextFieldDecoratorModifierNode.f(z2, textFieldDecoratorModifierNode2, annotatedString2);
            // Selectors other than 0 and 1 go to b. All three branches cast the argument to
            // AnnotatedString, so an argument of another type throws ClassCastException whichever
            // branch runs.
            default:
                boolean z3 = this.b;
                TextFieldDecoratorModifierNode textFieldDecoratorModifierNode3 = this.c;
                AnnotatedString annotatedString3 = (AnnotatedString) obj;
                return TextFieldDecoratorModifierNode.b(z3, textFieldDecoratorModifierNode3, annotatedString3);
        }
    }
}
