/*
 * Reports, on each call, whether both stored flags are false, as a Function0 returning a boxed
 * Boolean.
 */
package com.obvivan.agent.compose.chat2.ui;

import kotlin.jvm.functions.Function0;

public final class NoneEnabledCheck implements Function0 {
    public final boolean secondaryFlag;
    public final boolean primaryFlag;

    public NoneEnabledCheck(boolean primaryFlag, boolean secondaryFlag) {
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }

    @Override
    public final Object invoke() {
        // The result is true only for (false, false). For example, (true, false) and (false, true)
        // both give false.
        return !this.primaryFlag && !this.secondaryFlag;
    }
}
