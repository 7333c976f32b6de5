/*
 * Routes an error-screen action to the one activity captured at construction: selector 0 runs the
 * back-click handling, 1 starts the feedback flow, and any other value finishes the activity.
 */
package com.obvivan.agent.compose.error;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ComposeErrorCallbacks implements Function0 {
    public final int selector;
    public final ComposeErrorActivity activity;

    public ComposeErrorCallbacks(ComposeErrorActivity composeErrorActivity, int i) {
        this.selector = i;
        this.activity = composeErrorActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ComposeErrorActivity composeErrorActivity = this.activity;
        switch (this.selector) {
            case 0:
                BackClickProcessKt.backClickProcess(composeErrorActivity);
                return unit;
            case 1:
                FeedbackProcessKt.feedbackProcess(composeErrorActivity);
                return unit;
            default:
                // Every selector other than 0 and 1 lands here, so an out-of-range value such as 5
                // or -1 closes the activity instead of failing.
                composeErrorActivity.finish();
                return unit;
        }
    }
}
