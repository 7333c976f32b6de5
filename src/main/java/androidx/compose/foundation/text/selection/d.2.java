/*
 * Wraps an OffsetProvider with a selector as a Function0. invoke() forwards the provider to one of
 * two static helpers on the SelectionHandle helper class: b for selector 0 and a otherwise.
 */
package androidx.compose.foundation.text.selection;

public final class d implements kotlin.jvm.functions.Function0 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final OffsetProvider b;

    public d(OffsetProvider offsetProvider, int i) {
        this.a = i;
        this.b = offsetProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        OffsetProvider offsetProvider = this.b;
        switch (i) {
            case 0:
                return AndroidSelectionHandles_androidKt$SelectionHandle$1$1.b(offsetProvider);
            // Any selector but 0, for example 1 or -1, reaches a.
            default:
                return AndroidSelectionHandles_androidKt$SelectionHandle$1$1.a(offsetProvider);
        }
    }
}
