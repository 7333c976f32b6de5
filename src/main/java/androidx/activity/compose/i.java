/*
 * Restart block for eight composables that each take a single Function0: the Composer comes from
 * the caller, while the content lambda and the original changed mask were captured at
 * construction. Kinds 0 and 1 hand the caller's raw int to ReportDrawnKt. Kinds 2 to 7 ignore that
 * int and instead pass the stored mask, with its lowest bit set, through updateChangedFlags, then
 * return Unit.
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chat2.ChatScreenKt;
import com.obvivan.agent.compose.inspiration.InspirationDetailKt;
import com.obvivan.agent.compose.inspiration.InspirationPageKt;
import com.obvivan.agent.compose.settings.SettingsAccountScreenKt;
import com.obvivan.agent.compose.settings.SettingsProfileScreenKt;
import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class i implements Function2 {
    public final Function0 content;
    public final int kind;
    public final int changed;

    /**
     * The mask is the first argument and the kind the second; swapping them still compiles but
     * selects another branch.
     */
    public i(int changed, int kind, Function0 content) {
        this.kind = kind;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.content;
        int i = this.changed;
        switch (this.kind) {
            case 0:
                return ReportDrawnKt.c(function0, i, (Composer) composerArg, ((Integer) flagsArg).intValue());
            case 1:
                return ReportDrawnKt.d(function0, i, (Composer) composerArg, ((Integer) flagsArg).intValue());
            // Worked example: with changed = 4 the composable receives updateChangedFlags(5),
            // while with changed = 1 the mask stays 1 before the update.
            case 2:
                ((Integer) flagsArg).intValue();
                // Reading the field makes sure ChatScreenKt is initialised first.
                MutableState mutableState = ChatScreenKt.bottomPaddingState;
                ChatScreenKt.ChatVmOnboardingGuideLottie(function0, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
            case 3:
                ((Integer) flagsArg).intValue();
                InspirationDetailKt.doSameButton(function0, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
            case 4:
                ((Integer) flagsArg).intValue();
                InspirationPageKt.inspirationButton(function0, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
            case 5:
                ((Integer) flagsArg).intValue();
                SettingsAccountScreenKt.LogoffButton(function0, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
            case 6:
                ((Integer) flagsArg).intValue();
                SettingsProfileScreenKt.logoutButton(function0, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
            // Any kind above 6 or below 0 lands here.
            default:
                ((Integer) flagsArg).intValue();
                // Reading the field makes sure VmDeviceWorkspaceScreenKt is initialised first.
                Set set = VmDeviceWorkspaceScreenKt.retryableFailTypes;
                VmDeviceWorkspaceScreenKt.VmWorkspaceModeSwitchRow(function0, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
        }
    }
}
