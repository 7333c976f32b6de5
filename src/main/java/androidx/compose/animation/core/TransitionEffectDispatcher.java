/*
 * Holds a Transition and a branch number. Given a DisposableEffectScope, it runs one of two
 * TransitionKt effects on that transition and returns the effect's result.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

// Disposable effect body for a transition; the branch selects which effect runs.
public final class TransitionEffectDispatcher implements Function1 {
    /**
     * A value of 0 selects TransitionKt.h, and every other value selects TransitionKt.c.
     */
    public final int branch;
    public final Transition transition;

    public TransitionEffectDispatcher(Transition transition, int branch) {
        this.branch = branch;
        this.transition = transition;
    }

    @Override
    public final Object invoke(Object scopeArg) {
        switch (this.branch) {
            case 0:
                return TransitionKt.h(this.transition, (DisposableEffectScope) scopeArg);
            default:
                return TransitionKt.c(this.transition, (DisposableEffectScope) scopeArg);
        }
    }
}
