/*
 * Binds a CoreTextFieldSemanticsModifierNode to a selector so that one class can serve as eight
 * different no-argument callbacks. invoke() passes that same node to the static
 * CoreTextFieldSemanticsModifierNode method the selector picks, and returns the method's result
 * unchanged.
 */
package androidx.compose.foundation.text.input.internal;

public final class f implements kotlin.jvm.functions.Function0 {
    // Selects which lambda body invoke() runs.
    public final int a;
    /**
     * This is the one node that every branch receives. The field is final, so a given instance
     * always targets the same node and needs no cast.
     */
    public final CoreTextFieldSemanticsModifierNode b;

    public f(CoreTextFieldSemanticsModifierNode coreTextFieldSemanticsModifierNode, int i) {
        this.a = i;
        this.b = coreTextFieldSemanticsModifierNode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        CoreTextFieldSemanticsModifierNode coreTextFieldSemanticsModifierNode = this.b;
        switch (i) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.k(coreTextFieldSemanticsModifierNode);
            case 1:
                return CoreTextFieldSemanticsModifierNode.c(coreTextFieldSemanticsModifierNode);
            case 2:
                return CoreTextFieldSemanticsModifierNode.e(coreTextFieldSemanticsModifierNode);
            case 3:
                return CoreTextFieldSemanticsModifierNode.f(coreTextFieldSemanticsModifierNode);
            case 4:
                return CoreTextFieldSemanticsModifierNode.m(coreTextFieldSemanticsModifierNode);
            case 5:
                return CoreTextFieldSemanticsModifierNode.l(coreTextFieldSemanticsModifierNode);
            case 6:
                return CoreTextFieldSemanticsModifierNode.a(coreTextFieldSemanticsModifierNode);
            // Selector 7, any larger value and any negative value all fall through to g. For
            // example, a selector of 12 behaves exactly like 7.
            default:
                return CoreTextFieldSemanticsModifierNode.g(coreTextFieldSemanticsModifierNode);
        }
    }
}
