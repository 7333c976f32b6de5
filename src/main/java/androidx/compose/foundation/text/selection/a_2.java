/*
 * Captures one object and two flags with a selector and serves as a Function1. Selector 0 sends an
 * OffsetProvider and the flags, with a SemanticsPropertyReceiver, to
 * AndroidSelectionHandles_androidKt. Any other selector sends an IntSize and the flags, with a
 * DraggableAnchorsConfig, to SwipeToDismissBoxKt.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.foundation.gestures.DraggableAnchorsConfig;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.IntSize;

public final class a_2 implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final Object d;
    public final boolean b;
    public final boolean c;

    /**
     * The flags keep their order, z going to b and z2 to c, and both branches pass them on in that
     * same order.
     */
    public a_2(Object obj, boolean z, boolean z2, int i) {
        this.a = i;
        this.d = obj;
        this.b = z;
        this.c = z2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
                return AndroidSelectionHandles_androidKt.d((OffsetProvider) this.d, this.b, this.c, semanticsPropertyReceiver);
            // Field d must hold an IntSize here, or the cast throws ClassCastException.
            default:
                DraggableAnchorsConfig draggableAnchorsConfig = (DraggableAnchorsConfig) obj;
                return SwipeToDismissBoxKt.b((IntSize) this.d, this.b, this.c, draggableAnchorsConfig);
        }
    }
}
