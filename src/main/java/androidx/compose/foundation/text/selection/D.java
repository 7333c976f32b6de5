/*
 * Binds a TextFieldSelectionManager to a selector, giving thirteen no-argument callbacks from one
 * class. Selectors 0 to 4 forward the manager to static helpers on the class named for showing the
 * selection toolbar through the text toolbar. The remaining selectors forward it to helpers in
 * TextFieldSelectionManager_androidKt, and invoke() returns each helper's result unchanged.
 */
package androidx.compose.foundation.text.selection;

public final class D implements kotlin.jvm.functions.Function0 {
    // Selects which lambda body invoke() runs.
    public final int a;
    /**
     * This single manager is handed to every branch. It is already typed and never cast, so no
     * branch can fail on a type mismatch.
     */
    public final TextFieldSelectionManager b;

    public D(TextFieldSelectionManager textFieldSelectionManager, int i) {
        this.a = i;
        this.b = textFieldSelectionManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        TextFieldSelectionManager textFieldSelectionManager = this.b;
        switch (i) {
            // Cases 0 to 4 share one helper class but call different static methods: g, n, m, e
            // and o, in that selector order.
            case 0:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.g(textFieldSelectionManager);
            case 1:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.n(textFieldSelectionManager);
            case 2:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.m(textFieldSelectionManager);
            case 3:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.e(textFieldSelectionManager);
            case 4:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.o(textFieldSelectionManager);
            // Cases 5 to 11 and the default switch over to helpers in
            // TextFieldSelectionManager_androidKt.
            case 5:
                return TextFieldSelectionManager_androidKt.e(textFieldSelectionManager);
            case 6:
                return TextFieldSelectionManager_androidKt.d(textFieldSelectionManager);
            case 7:
                return TextFieldSelectionManager_androidKt.g(textFieldSelectionManager);
            case 8:
                return TextFieldSelectionManager_androidKt.i(textFieldSelectionManager);
            case 9:
                return TextFieldSelectionManager_androidKt.k(textFieldSelectionManager);
            case 10:
                return TextFieldSelectionManager_androidKt.m(textFieldSelectionManager);
            case 11:
                return TextFieldSelectionManager_androidKt.c(textFieldSelectionManager);
            // Selector 12 and every out-of-range value, for example -1, reach b here.
            default:
                return TextFieldSelectionManager_androidKt.b(textFieldSelectionManager);
        }
    }
}
