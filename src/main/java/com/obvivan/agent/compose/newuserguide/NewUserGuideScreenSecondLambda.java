/*
 * Recomposes one of two new-user-guide screens that take only the view model: OptPlanScreen for
 * index 0 and UseAgreementScreen for any other index. The stored flags have bit 0 set and go
 * through updateChangedFlags before the call.
 */
package com.obvivan.agent.compose.newuserguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NewUserGuideScreenSecondLambda implements Function2 {
    public final int otherFlags;
    public final NewUserGuideViewModel tmpFlags;
    /**
     * Set in the constructor and never changed, so a given instance always recomposes the same
     * screen.
     */
    public final int tmpOtherFlags;

    public NewUserGuideScreenSecondLambda(NewUserGuideViewModel newUserGuideViewModel, int i, int i2) {
        this.tmpOtherFlags = i2;
        this.tmpFlags = newUserGuideViewModel;
        // otherFlags becomes the changed flags passed to the screen, after it is ORed with 1.
        this.otherFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // tmpOtherFlags selects which of the lambda bodies sharing this class runs
        int i = this.tmpOtherFlags;
        // The Integer argument is checked by its cast, but its value is ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                NewuserGuideScreenKt.OptPlanScreen(this.tmpFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.otherFlags | 1));
                return Unit.INSTANCE;
            default:
                NewuserGuideScreenKt.UseAgreementScreen(this.tmpFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.otherFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
