/*
 * Lets two composables be called later through Kotlin's two-argument function type, with a
 * Composer and an Integer, as Compose does when it re-runs a restartable call. The constructor
 * captures a label, a description, a click callback and a changed word. $kind then picks the
 * target: 0 draws SettingsActionItem, and any other value draws PermissionPrompt with the same
 * captured arguments.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.ui.PermissionPromptUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsActionLambda implements Function2 {
    public final int $kind;
    public final String myLabel;
    public final String myDescription;
    public final Function0 myOnClick;
    public final int myChanged;

    public SettingsActionLambda(String label, String description, Function0 onClick, int changed, int kind) {
        this.$kind = kind;
        this.myLabel = label;
        this.myDescription = description;
        this.myOnClick = onClick;
        this.myChanged = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int kind = this.$kind;
        Composer composer = (Composer) p1;
        Integer changedArg = (Integer) p2;
        // The Integer argument is never read for its value: intValue and getClass only make a null
        // second argument throw NullPointerException. The captured changed word is used instead.
        switch (kind) {
            case 0:
                changedArg.intValue();
                // Setting bit 0 of the captured word before updateChangedFlags marks the call as
                // forced, so SettingsActionItem runs its body rather than skipping it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.myChanged | 1);
                SettingsScreenKt.SettingsActionItem(this.myLabel, this.myDescription, this.myOnClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                changedArg.getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.myChanged | 1);
                String description = this.myDescription;
                Function0 onClick = this.myOnClick;
                PermissionPromptUtilsKt.PermissionPrompt(this.myLabel, description, onClick, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
