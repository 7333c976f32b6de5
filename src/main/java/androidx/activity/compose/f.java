/*
 * Holds a boolean, a Function2 and two ints. When invoked with a Composer and a boxed int, it
 * forwards all six values to one of three static entry points chosen by kind. The two call
 * arguments have the shape of a Compose recompose-scope restart block.
 */
package androidx.activity.compose;

import androidx.compose.material3.internal.BackHandler_androidKt;
import androidx.compose.runtime.Composer;
import androidx.navigation.compose.internal.NavComposeUtils_androidKt;

import kotlin.jvm.functions.Function2;

public final class f implements Function2 {
    public final int endArg;
    public final boolean flag;
    public final Function2 function;
    public final int kind;
    public final int startArg;

    public f(boolean flag, Function2 function, int startArg, int endArg, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.function = function;
        this.startArg = startArg;
        this.endArg = endArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Only 0 and 1 are matched; any other kind goes to the navigation helper. The second
        // argument is unboxed, so a null throws NullPointerException.
        switch (this.kind) {
            case 0:
                return PredictiveBackHandlerKt.b(this.flag, this.function, this.startArg, this.endArg, (Composer) composerArg, ((Integer) flagsArg).intValue());
            case 1:
                return BackHandler_androidKt.a(this.flag, this.function, this.startArg, this.endArg, (Composer) composerArg, ((Integer) flagsArg).intValue());
            default:
                return NavComposeUtils_androidKt.a(this.flag, this.function, this.startArg, this.endArg, (Composer) composerArg, ((Integer) flagsArg).intValue());
        }
    }
}
