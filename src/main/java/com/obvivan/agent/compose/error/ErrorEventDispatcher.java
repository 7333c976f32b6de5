/*
 * Turns a button press into an ErrorEvents value and passes it to a captured one-argument event
 * handler: 2 sends Feedback, 3 RequestAcPermission, 4 RequestFloatingPermission, and every other
 * selector sends BackOrExit. The handler's result is dropped and Unit is returned.
 */
package com.obvivan.agent.compose.error;

import com.obvivan.agent.compose.error.viewmodel.ErrorEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class ErrorEventDispatcher implements Function0 {
    public final int selector;
    public final KFunction function;

    /**
     * The KFunction passed in must also implement Function1, because invoke casts it to that type
     * and throws ClassCastException otherwise.
     */
    public ErrorEventDispatcher(KFunction kFunction, int i) {
        this.selector = i;
        this.function = kFunction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.selector) {
            case 0:
                ((Function1) this.function).invoke(ErrorEvents.BackOrExit.INSTANCE);
                return unit;
            case 1:
                ((Function1) this.function).invoke(ErrorEvents.BackOrExit.INSTANCE);
                return unit;
            case 2:
                ((Function1) this.function).invoke(ErrorEvents.Feedback.INSTANCE);
                return unit;
            case 3:
                ((Function1) this.function).invoke(ErrorEvents.RequestAcPermission.INSTANCE);
                return unit;
            case 4:
                ((Function1) this.function).invoke(ErrorEvents.RequestFloatingPermission.INSTANCE);
                return unit;
            default:
                ((Function1) this.function).invoke(ErrorEvents.BackOrExit.INSTANCE);
                return unit;
        }
    }
}
