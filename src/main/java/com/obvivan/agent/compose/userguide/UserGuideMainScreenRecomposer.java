/*
 * Holds the arguments of one PermissionGuideCard call so that Compose can call it again with them:
 * invoke takes the Composer from its first argument, builds a changed mask from the saved flags
 * and passes the two booleans and two callbacks on unchanged.
 */
package com.obvivan.agent.compose.userguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose lambda that calls PermissionGuideCard again with the captured arguments.
public final class UserGuideMainScreenRecomposer implements Function2 {
    public final boolean showFloating;
    public final boolean showAcGuide;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final int flags;

    public UserGuideMainScreenRecomposer(boolean showFloating, boolean showAcGuide, Function0 onDismiss, Function0 onConfirm, int flags) {
        this.showFloating = showFloating;
        this.showAcGuide = showAcGuide;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the low bit of the mask, which Compose reads as a forced call;
        // updateChangedFlags then adjusts the remaining bits for the new call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Function0 onDismiss = this.onDismiss;
        Function0 onConfirm = this.onConfirm;
        UserGuideMainScreenKt.PermissionGuideCard(this.showFloating, this.showAcGuide, onDismiss, onConfirm, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
