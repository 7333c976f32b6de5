/*
 * Pairs one target object with an integer selector so a single class can act as five different
 * no-argument Function0 callbacks. invoke() casts the stored object to the type that the chosen
 * branch expects and returns whatever the static helper it calls returns.
 */
package androidx.compose.foundation.text.input.internal;

public final class c_2 implements kotlin.jvm.functions.Function0 {
    // Selects which lambda body invoke() runs.
    public final int a;
    /**
     * This is the only captured value, and every branch hands it to its helper. It is typed as
     * Object, so the constructor does not check that it matches the selector.
     */
    public final Object b;

    public c_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                return AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3.e((TransformedTextFieldState) obj);
            case 1:
                return CursorAnchorInfoController$startOrStopMonitoring$1.e((CursorAnchorInfoController) obj);
            case 2:
                return InputMethodManagerImpl.a((InputMethodManagerImpl) obj);
            case 3:
                return LegacyTextInputMethodRequest.a((LegacyTextInputMethodRequest) obj);
            // Every selector other than 0 to 3 reaches this branch. So a selector of 9 paired with
            // an object that is not a TextLayoutState throws ClassCastException.
            default:
                return TextLayoutState.a((TextLayoutState) obj);
        }
    }
}
