/*
 * Restart block for three composables that take one Function1 callback. Kinds 0 and 1 forward the
 * stored mask and the incoming int unchanged to ReportDrawnKt. Any other kind unboxes and ignores
 * the int, then calls HandlePageEvent with updateChangedFlags(changed | 1).
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chat2.ChatScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class l implements Function2 {
    public final Function1 callback;
    public final int kind;
    public final int changed;

    public l(int changed, int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Function1 function1 = this.callback;
        int i = this.changed;
        switch (this.kind) {
            case 0:
                return ReportDrawnKt.g(function1, i, (Composer) composerArg, ((Integer) flagsArg).intValue());
            case 1:
                return ReportDrawnKt.b(function1, i, (Composer) composerArg, ((Integer) flagsArg).intValue());
            default:
                ((Integer) flagsArg).intValue();
                // Reading the field makes sure ChatScreenKt is initialised first.
                MutableState mutableState = ChatScreenKt.bottomPaddingState;
                // With a stored mask of 2 the composable receives updateChangedFlags(3); Unit is
                // returned because Function2 must yield an Object.
                ChatScreenKt.HandlePageEvent(function1, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
        }
    }
}
