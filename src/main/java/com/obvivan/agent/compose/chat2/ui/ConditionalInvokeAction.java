/*
 * Combines two no-argument actions into one, with the stored mode picking how they run. In mode 0
 * the first action decides whether the second runs. In any other mode both run in order. The call
 * always returns Unit.
 */
package com.obvivan.agent.compose.chat2.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvokeAction implements Function0 {
    public final Function0 firstAction;
    public final int mode;
    public final Function0 secondAction;

    public ConditionalInvokeAction(Function0 firstAction, Function0 secondAction, int mode) {
        this.mode = mode;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // In mode 0 the first action's result must be a non-null Boolean; any other result
                // makes the cast or unboxing throw, and then the second action does not run. If it
                // returns false, nothing more happens.
                if (((Boolean) this.firstAction.invoke()).booleanValue()) {
                    this.secondAction.invoke();
                    break;
                }
                break;
            default:
                // The first action's return value is dropped here, and the second action always
                // runs after it, even if the first returns false.
                this.firstAction.invoke();
                this.secondAction.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
