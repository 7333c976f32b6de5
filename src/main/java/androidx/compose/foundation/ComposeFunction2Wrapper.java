/*
 * Defers one of four composable calls until it is invoked with a composer and a change mask, and
 * carries two stored integers alongside. Constructors choose a mode and fill flag and the untyped
 * slots first, second and function; invoke casts the slots back and forwards them. What each slot
 * means depends on the constructor. Mode 2 keeps the inactive content in function and the active
 * content in second. Mode 3 passes changed as pointTaskItem's third argument and builds its change
 * bits from changedSecond.
 */
package androidx.compose.foundation;

import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.point.MinePointScreenKt;
import com.obvivan.agent.compose.chat2.point.data.PointTask;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeFunction2Wrapper implements Function2 {
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Function function;
    public final int changed;
    /**
     * Second stored integer; modes 0 to 2 pass it right after changed, while mode 3 derives its
     * change bits from it alone.
     */
    public final int changedSecond;
    public final int mode;

    public ComposeFunction2Wrapper(boolean flag, BasicTooltipState tooltipState, Modifier modifier, Function2 content, int changed, int changedSecond) {
        this.mode = 0;
        this.flag = flag;
        this.first = tooltipState;
        this.second = modifier;
        this.function = content;
        this.changed = changed;
        this.changedSecond = changedSecond;
    }

    public ComposeFunction2Wrapper(Function0 action, boolean flag, Modifier modifier, Function2 content, int changed, int changedSecond) {
        this.mode = 1;
        this.first = action;
        this.flag = flag;
        this.second = modifier;
        this.function = content;
        this.changed = changed;
        this.changedSecond = changedSecond;
    }

    /**
     * inactiveContent goes into function and activeContent into second; case 2 passes function
     * before second, so swapping these fields would swap the two contents in the call.
     */
    public ComposeFunction2Wrapper(SegmentedButtonDefaults defaults, boolean flag, Function2 inactiveContent, Function2 activeContent, int changed, int changedSecond) {
        this.mode = 2;
        this.first = defaults;
        this.flag = flag;
        this.function = inactiveContent;
        this.second = activeContent;
        this.changed = changed;
        this.changedSecond = changedSecond;
    }

    /**
     * Here changed is an ordinary int argument of pointTaskItem rather than a change mask;
     * changedSecond carries the mask instead.
     */
    public ComposeFunction2Wrapper(String text, boolean flag, int changed, PointTask pointTask, Function1 callback, int changedSecond) {
        this.mode = 3;
        this.first = text;
        this.flag = flag;
        this.changed = changed;
        this.second = pointTask;
        this.function = callback;
        this.changedSecond = changedSecond;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        // The cast happens up front, so a non-Integer argument fails here for every mode, even
        // mode 3, which does not use the value.
        Integer changedValue = (Integer) changedArg;
        Object second = this.second;
        Object function = this.function;
        Object first = this.first;
        switch (mode) {
            case 0:
                return BasicTooltipKt.b(this.flag, (BasicTooltipState) first, (Modifier) second, (Function2) function, this.changed, this.changedSecond, composer, changedValue.intValue());
            case 1:
                return DatePickerKt.m((Function0) first, this.flag, (Modifier) second, (Function2) function, this.changed, this.changedSecond, composer, changedValue.intValue());
            case 2:
                SegmentedButtonDefaults defaults = (SegmentedButtonDefaults) first;
                return SegmentedButtonDefaults.a(defaults, this.flag, (Function2) function, (Function2) second, this.changed, this.changedSecond, composer, changedValue.intValue());
            default:
                // The value is read and discarded; pointTaskItem takes its change bits from
                // changedSecond | 1 instead, for example 4 becomes 5 before updateChangedFlags.
                changedValue.intValue();
                MinePointScreenKt.pointTaskItem((String) first, this.flag, this.changed, (PointTask) second, (Function1) function, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedSecond | 1));
                return Unit.INSTANCE;
        }
    }
}
