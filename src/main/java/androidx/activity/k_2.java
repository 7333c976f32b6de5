/*
 * Defers one of three static OnBackPressedDispatcher methods until invoked, chosen by kind: 0 and
 * 1 are matched, and any other value uses the third.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class k_2 implements Function0 {
    public final OnBackPressedDispatcher dispatcher;
    public final int kind;

    public k_2(OnBackPressedDispatcher onBackPressedDispatcher, int i) {
        this.kind = i;
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // The dispatcher is captured once, so every call acts on the same instance.
        OnBackPressedDispatcher onBackPressedDispatcher = this.dispatcher;
        switch (i) {
            case 0:
                return OnBackPressedDispatcher.d(onBackPressedDispatcher);
            case 1:
                return OnBackPressedDispatcher.e(onBackPressedDispatcher);
            default:
                return OnBackPressedDispatcher.a(onBackPressedDispatcher);
        }
    }
}
