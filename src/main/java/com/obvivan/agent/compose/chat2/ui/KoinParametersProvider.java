/*
 * Lazily builds a Koin parameter holder from three strings when invoked. It is meant to be handed
 * to code that asks for a Function0 producing parameters.
 */
package com.obvivan.agent.compose.chat2.ui;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

public final class KoinParametersProvider implements Function0 {
    public final String firstArg;
    public final int mode;
    public final String secondArg;
    public final String thirdArg;

    public KoinParametersProvider(String firstArg, String secondArg, String thirdArg, int mode) {
        this.mode = mode;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke() {
        // All three paths (mode 0, mode 1, and any other value) call parametersOf with the same
        // three strings in the same first, second, third order. Changing mode therefore does not
        // change the result.
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            default:
                return ParametersHolderKt.parametersOf(this.firstArg, this.secondArg, this.thirdArg);
        }
        return ParametersHolderKt.parametersOf(this.firstArg, this.secondArg, this.thirdArg);
    }
}
