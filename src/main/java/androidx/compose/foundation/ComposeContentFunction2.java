/*
 * Packs the arguments of one of four composable calls into a single two-argument function object,
 * so the call can be made later with a composer and a change mask. Each constructor fixes a mode
 * number. It stores its arguments in the shared untyped slots first, second, third, function and
 * flag, plus the caller's change bits. invoke switches on mode, casts the slots back to the types
 * that constructor took and forwards them along with the composer. Which argument goes in which
 * slot differs per constructor, so any constructor change must stay in step with its matching
 * case.
 */
package androidx.compose.foundation;

import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.window.PopupPositionProvider;

import com.obvivan.agent.compose.chat2.point.MinePointScreenKt;
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent;
import com.obvivan.agent.compose.ui.AgentButtonUtilsKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ComposeContentFunction2 implements Function2 {
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Function function;
    public final int changed;
    /**
     * Selects the branch in invoke: 0 tooltip, 1 time picker, 2 point list, and any other value
     * the gradient button. It is set only by the constructors and never changes afterwards.
     */
    public final int mode;

    public ComposeContentFunction2(Modifier modifier, boolean flag, String text, TextStyle textStyle, Function0 action, int changed) {
        this.mode = 3;
        this.first = modifier;
        this.flag = flag;
        this.second = text;
        this.third = textStyle;
        this.function = action;
        this.changed = changed;
    }

    public ComposeContentFunction2(PopupPositionProvider popupPositionProvider, BasicTooltipState basicTooltipState, CoroutineScope coroutineScope, boolean flag, Function2 content, int changed) {
        this.mode = 0;
        this.first = popupPositionProvider;
        this.second = basicTooltipState;
        this.third = coroutineScope;
        this.flag = flag;
        this.function = content;
        this.changed = changed;
    }

    /**
     * Mode 2 puts the action in third and the callback in function, whereas mode 3 keeps its
     * action in function; the casts in invoke rely on exactly this placement.
     */
    public ComposeContentFunction2(PointIntent pointIntent, SnapshotStateList snapshotStateList, boolean flag, Function0 action, Function1 callback, int changed) {
        this.mode = 2;
        this.first = pointIntent;
        this.second = snapshotStateList;
        this.flag = flag;
        this.third = action;
        this.function = callback;
        this.changed = changed;
    }

    public ComposeContentFunction2(boolean flag, Shape shape, Function0 action, TimePickerColors timePickerColors, Function3 content, int changed) {
        this.mode = 1;
        this.flag = flag;
        this.first = shape;
        this.second = action;
        this.third = timePickerColors;
        this.function = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int changed = this.changed;
        // The second argument is unboxed as an Integer, so any other type throws
        // ClassCastException here in every mode.
        int intValue = ((Integer) changedArg).intValue();
        int mode = this.mode;
        Object third = this.third;
        Object function = this.function;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0:
                // Modes 0 and 1 return whatever the callee returns, passing both the stored change
                // bits and the incoming integer unchanged.
                return BasicTooltipKt.d((PopupPositionProvider) first, (BasicTooltipState) second, (CoroutineScope) third, this.flag, (Function2) function, changed, (Composer) composerArg, intValue);
            case 1:
                return TimePickerKt.u(this.flag, (Shape) first, (Function0) second, (TimePickerColors) third, (Function3) function, changed, (Composer) composerArg, intValue);
            case 2:
                // Modes 2 and 3 ignore the incoming integer and pass updateChangedFlags(changed |
                // 1) instead, which first sets the lowest bit; for example, a stored changed of 6
                // becomes 7 before the update.
                MinePointScreenKt.pointLazyColumn((PointIntent) first, (SnapshotStateList) second, this.flag, (Function0) third, (Function1) function, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                // The composable's own result is not used; Unit satisfies the Function2 return
                // type.
                return Unit.INSTANCE;
            default:
                AgentButtonUtilsKt.GradientAgentButton((Modifier) first, this.flag, (String) second, (TextStyle) third, (Function0) function, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
