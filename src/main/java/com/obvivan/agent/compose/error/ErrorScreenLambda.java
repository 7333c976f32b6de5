/*
 * Re-runs one of two tip-card composables with the same captured values: selector 0 calls the
 * error screen's ErrorTipCard, and any other value calls the user-guide ErrorTipCard. Each
 * receives the painter, title, flag, subtitle and callback in constructor order, the Composer
 * given to invoke, and a changed mask derived from the stored flags.
 */
package com.obvivan.agent.compose.error;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.painter.Painter;

import com.obvivan.agent.compose.userguide.UserGuideMainScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ErrorScreenLambda implements Function2 {
    public final int selector;
    public final Painter painter;
    public final String title;
    public final boolean showAction;
    public final String subtitle;
    public final Function0 onAction;
    public final int flags;

    /**
     * Parameters map by position: str to title, z to showAction, str2 to subtitle, the sixth to
     * flags and the last to selector.
     */
    public ErrorScreenLambda(Painter painter, String str, boolean z, String str2, Function0 function0, int i, int i2) {
        this.selector = i2;
        this.painter = painter;
        this.title = str;
        this.showAction = z;
        this.subtitle = str2;
        this.onAction = function0;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int i = this.selector;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // updateChangedFlags receives the stored flags with bit 0 set, so a stored 0
                // arrives as 1 before conversion.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ErrorScreenKt.ErrorTipCard(this.painter, this.title, this.showAction, this.subtitle, this.onAction, composer, iUpdateChangedFlags);
                return unit;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                UserGuideMainScreenKt.ErrorTipCard(this.painter, this.title, this.showAction, this.subtitle, this.onAction, composer, iUpdateChangedFlags2);
                return unit;
        }
    }
}
