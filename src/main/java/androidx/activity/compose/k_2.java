/*
 * Restart dispatcher for thirteen parameterless composables, each called with the Composer passed
 * to invoke and flags built from the mask captured at construction. Kind 0 is the exception: it
 * forwards the stored mask and the caller's int unchanged to ReportDrawnKt.a. Kinds 1 to 11 each
 * map to one screen or widget. Every other kind reaches the user-guide main screen, so an
 * out-of-range kind never throws and silently selects that screen instead.
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chat2.ChatTaskCardScreenKt;
import com.obvivan.agent.compose.chat2.RecommendTaskScreenKt;
import com.obvivan.agent.compose.chat2.ui.ChatScreenUtilsKt;
import com.obvivan.agent.compose.developer.DeveloperScreenKt;
import com.obvivan.agent.compose.error.ErrorScreenKt;
import com.obvivan.agent.compose.startup.StartupScreenKt;
import com.obvivan.agent.compose.ui.LabelUtilsKt;
import com.obvivan.agent.compose.userguide.AcPermissionGuideScreenKt;
import com.obvivan.agent.compose.userguide.FloatingPermissionGuaideScreenKt;
import com.obvivan.agent.compose.userguide.UserGuideMainScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class k_2 implements Function2 {
    public final int kind;
    public final int changed;

    /**
     * Mask first, kind second; a swapped pair compiles and dispatches to an unrelated branch.
     */
    public k_2(int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int i = this.kind;
        Composer composer = (Composer) composerArg;
        // Both casts run before the switch, so a non-Composer first argument or a non-Integer
        // second argument fails for every kind, not just the ones that use them.
        Integer integer = (Integer) flagsArg;
        switch (i) {
            case 0:
                // Auto-unboxing throws NullPointerException on a null Integer. This is the only
                // branch that uses the caller's int as a value.
                int intValue = integer;
                return ReportDrawnKt.a(this.changed, composer, intValue);
            case 1:
                // The remaining kinds unbox and discard the int, and the composable sees
                // updateChangedFlags(changed | 1). For example, a stored mask of 6 becomes 7
                // before the update, while an odd mask such as 3 is unchanged.
                integer.intValue();
                ChatTaskCardScreenKt.ChatTaskCardWebSearchSnapshot(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                integer.intValue();
                ChatTaskCardScreenKt.ChatTaskCardDefaultSnapshot(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                integer.intValue();
                RecommendTaskScreenKt.chatRecommendTaskLoading(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 4:
                integer.intValue();
                ChatScreenUtilsKt.chatTaskStepIdleIcon(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 5:
                integer.intValue();
                ChatScreenUtilsKt.chatTaskStepProcessingIcon(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 6:
                integer.intValue();
                DeveloperScreenKt.UserInfo(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 7:
                integer.intValue();
                ErrorScreenKt.ErrorEmojiText(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 8:
                integer.intValue();
                StartupScreenKt.checkAccountSuspensionStatus(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 9:
                integer.intValue();
                LabelUtilsKt.AgentVipLabel(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 10:
                integer.intValue();
                AcPermissionGuideScreenKt.AcPermissionGuideScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 11:
                integer.intValue();
                FloatingPermissionGuaideScreenKt.FloatingPermissionGuideScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Reached by kind 12 and by any value outside 0 to 11.
            default:
                integer.intValue();
                UserGuideMainScreenKt.UserGuideScreenMain(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
