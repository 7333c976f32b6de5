/*
 * Gives a TextFieldDecoratorModifierNode fourteen separate no-argument callbacks from a single
 * class. The selector picks which static method receives the node, and invoke() returns that
 * method's result. Selectors 0 and 1 route to helpers on classes named after the node's
 * pointer-input and start-input-session code. Every other selector calls a static method on
 * TextFieldDecoratorModifierNode itself.
 */
package androidx.compose.foundation.text.input.internal;

public final class v_2 implements kotlin.jvm.functions.Function0 {
    // Selects which lambda body invoke() runs.
    public final int a;
    /**
     * Every branch shares this node. Because the field is final, each instance stays bound to one
     * node for its whole lifetime.
     */
    public final TextFieldDecoratorModifierNode b;

    public v_2(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i) {
        this.a = i;
        this.b = textFieldDecoratorModifierNode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = this.b;
        switch (i) {
            case 0:
                return TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$2.e(textFieldDecoratorModifierNode);
            case 1:
                return TextFieldDecoratorModifierNode$startInputSession$1$1.e(textFieldDecoratorModifierNode);
            // Selectors 2 to 12 and the default call static methods whose letters do not follow
            // selector order. The target of a selector must therefore be read from this table
            // rather than inferred.
            case 2:
                return TextFieldDecoratorModifierNode.u(textFieldDecoratorModifierNode);
            case 3:
                return TextFieldDecoratorModifierNode.A(textFieldDecoratorModifierNode);
            case 4:
                return TextFieldDecoratorModifierNode.n(textFieldDecoratorModifierNode);
            case 5:
                return TextFieldDecoratorModifierNode.a(textFieldDecoratorModifierNode);
            case 6:
                return TextFieldDecoratorModifierNode.q(textFieldDecoratorModifierNode);
            case 7:
                return TextFieldDecoratorModifierNode.x(textFieldDecoratorModifierNode);
            case 8:
                return TextFieldDecoratorModifierNode.e(textFieldDecoratorModifierNode);
            case 9:
                return TextFieldDecoratorModifierNode.c(textFieldDecoratorModifierNode);
            case 10:
                return TextFieldDecoratorModifierNode.y(textFieldDecoratorModifierNode);
            case 11:
                return TextFieldDecoratorModifierNode.m(textFieldDecoratorModifierNode);
            case 12:
                return TextFieldDecoratorModifierNode.o(textFieldDecoratorModifierNode);
            // This branch is reached by selector 13 and also by any negative or larger value. So
            // an out-of-range value such as 20 still calls g.
            default:
                return TextFieldDecoratorModifierNode.g(textFieldDecoratorModifierNode);
        }
    }
}
