/*
 * Acts as a three-argument Function3 that unboxes two Integers and a Boolean. It forwards them,
 * together with the stored node, to a static method on either CoreTextFieldSemanticsModifierNode
 * or TextFieldDecoratorModifierNode, as the selector picks.
 */
package androidx.compose.foundation.text.input.internal;

public final class h implements kotlin.jvm.functions.Function3 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final androidx.compose.ui.node.DelegatingNode b;

    public h(androidx.compose.ui.node.DelegatingNode delegatingNode, int i) {
        this.a = i;
        this.b = delegatingNode;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.a;
        // The arguments are unboxed before the switch. So a null or wrongly typed argument throws
        // whichever branch would have run.
        int intValue = ((Integer) obj).intValue();
        int intValue2 = ((Integer) obj2).intValue();
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        androidx.compose.ui.node.DelegatingNode delegatingNode = this.b;
        switch (i) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.i((CoreTextFieldSemanticsModifierNode) delegatingNode, intValue, intValue2, booleanValue);
            // Selector 0 casts the node to CoreTextFieldSemanticsModifierNode, and every other
            // value casts it to TextFieldDecoratorModifierNode. The node's real type must
            // therefore match the selector.
            default:
                return TextFieldDecoratorModifierNode.r((TextFieldDecoratorModifierNode) delegatingNode, intValue, intValue2, booleanValue);
        }
    }
}
