/*
 * Wraps another no-argument callback, runs it once per invoke and returns Unit, discarding
 * whatever the wrapped callback returns; both selector branches make the same call.
 */
package com.obvivan.agent.compose.error;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorActionRunner implements Function0 {
    public final int selector;
    public final Function0 action;

    /**
     * The action must be non-null, since invoke calls it without a check.
     */
    public ErrorActionRunner(int i, Function0 function0) {
        this.selector = i;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.selector) {
            case 0:
                this.action.invoke();
                return unit;
            default:
                this.action.invoke();
                return unit;
        }
    }
}
