/*
 * Recomposes one of three new-user-guide composables that each take a Modifier and the view model.
 * invoke casts the Composer and calls the composable that otherFlags selects. It passes viewModel
 * as the changed flags, with bit 0 set, through updateChangedFlags.
 */
package com.obvivan.agent.compose.newuserguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NewUserGuideScreenLambda implements Function2 {
    /**
     * 0 selects NewUserGuideScreen, 1 selects UserAgreementBtn, and any other value selects
     * OptPlanBottom.
     */
    public final int otherFlags;
    public final Modifier tmpFlags;
    public final NewUserGuideViewModel tmpOtherFlags;
    /**
     * Holds the caller's changed flags as an int and is ORed with 1 before being used on every
     * path.
     */
    public final int viewModel;

    public NewUserGuideScreenLambda(Modifier modifier, NewUserGuideViewModel newUserGuideViewModel, int i, int i2) {
        this.otherFlags = i2;
        this.tmpFlags = modifier;
        this.tmpOtherFlags = newUserGuideViewModel;
        this.viewModel = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // otherFlags selects which of the lambda bodies sharing this class runs
        int otherFlags = this.otherFlags;
        Composer composer = (Composer) obj;
        // Both arguments are cast before the switch, so a wrong type throws ClassCastException
        // before any composable runs.
        Integer num = (Integer) obj2;
        switch (otherFlags) {
            case 0:
                num.intValue();
                NewuserGuideScreenKt.NewUserGuideScreen(this.tmpFlags, this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.viewModel | 1));
                return Unit.INSTANCE;
            case 1:
                num.intValue();
                NewuserGuideScreenKt.UserAgreementBtn(this.tmpFlags, this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.viewModel | 1));
                return Unit.INSTANCE;
            default:
                num.intValue();
                NewuserGuideScreenKt.OptPlanBottom(this.tmpFlags, this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.viewModel | 1));
                return Unit.INSTANCE;
        }
    }
}
