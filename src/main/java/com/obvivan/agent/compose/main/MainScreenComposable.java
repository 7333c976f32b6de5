/*
 * Stores the arguments of a two-parameter button call and repeats that call when Compose invokes
 * this object with a Composer and an Integer. The stored kind decides which target runs:
 * MainScreenNoticeBtn or GuideCompleteButton. Both targets get expanded, onClick and the adjusted
 * changed flags.
 */
package com.obvivan.agent.compose.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.userguide.UserGuideMainScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MainScreenComposable implements Function2 {
    /**
     * Zero routes to MainScreenNoticeBtn; any other value, negatives included, routes to
     * GuideCompleteButton.
     */
    public final int kind;
    public final boolean expanded;
    public final Function0 onClick;
    public final int changedBits;

    public MainScreenComposable(boolean expanded, Function0 onClick, int changedBits, int kind) {
        this.kind = kind;
        this.expanded = expanded;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
        case 0:
        {
            Composer $composer = (Composer) o;
            ((Integer) o1).getClass();
            // Setting bit 0 marks this as a forced recomposition; updateChangedFlags then adjusts
            // the word before it is passed on.
            int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
            boolean z = this.expanded;
            Function0 function0 = this.onClick;
            MainScreenKt.MainScreenNoticeBtn(z, function0, $composer, $changed);
            return Unit.INSTANCE;
        }
        default:
        {
            Composer $composer2 = (Composer) o;
            ((Integer) o1).getClass();
            int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
            boolean z2 = this.expanded;
            Function0 function02 = this.onClick;
            UserGuideMainScreenKt.GuideCompleteButton(z2, function02, $composer2, $changed2);
            return Unit.INSTANCE;
        }
        }
    }
}
