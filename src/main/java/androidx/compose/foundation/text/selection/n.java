/*
 * Binds a SelectionManager to a selector and acts as a Function1 whose argument type depends on
 * the branch. The argument may be a DisposableEffectScope, a Long, LayoutCoordinates, a
 * FocusState, a Boolean or a Selection. Long and Boolean arguments are unboxed before the static
 * call.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.layout.LayoutCoordinates;

public final class n implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final SelectionManager b;

    public n(SelectionManager selectionManager, int i) {
        this.a = i;
        this.b = selectionManager;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return SelectionContainerKt.g(this.b, (DisposableEffectScope) obj);
            case 1:
                // Unboxing a null Long throws NullPointerException, and the same holds for the
                // other Long and Boolean branches.
                return SelectionManager.l(this.b, ((Long) obj).longValue());
            case 2:
                return SelectionManager.n(this.b, ((Long) obj).longValue());
            case 3:
                // Cases 3 and 6 both take LayoutCoordinates but call different methods, b and k.
                return SelectionManager.b(this.b, (LayoutCoordinates) obj);
            case 4:
                return SelectionManager.m(this.b, (FocusState) obj);
            case 5:
                return SelectionManager.c(this.b, ((Boolean) obj).booleanValue());
            case 6:
                return SelectionManager.k(this.b, (LayoutCoordinates) obj);
            case 7:
                return SelectionManager.o(this.b, (Selection) obj);
            // Selector 8 and any unmatched value unbox a Long for SelectionManager.d.
            default:
                return SelectionManager.d(this.b, ((Long) obj).longValue());
        }
    }
}
