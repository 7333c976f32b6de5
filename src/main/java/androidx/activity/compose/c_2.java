/*
 * Packs one boolean and one object into a no-argument Function0. When invoked, the stored kind
 * picks which static helper gets them, and the object is cast to the type that helper expects. A
 * kind paired with the wrong object type therefore fails with ClassCastException at invoke time,
 * not at construction.
 */
package androidx.activity.compose;

import androidx.compose.foundation.contextmenu.ContextMenuUi_androidKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter;
import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt;
import androidx.compose.material.pullrefresh.PullRefreshState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class c_2 implements Function0 {
    public final boolean flag;
    public final int kind;
    public final Object state;

    public c_2(int kind, Object state, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 are matched exactly; any other value, negatives included, falls to the
        // pull-refresh call.
        switch (this.kind) {
            case 0:
                return BackHandlerKt.c((BackHandlerKt$BackHandler$backCallback$1$1) this.state, this.flag);
            case 1:
                return ContextMenuUi_androidKt.f(this.flag, (Function0) this.state);
            case 2:
                return BasicTextFieldKt.k(this.flag, (MutableSharedFlow) this.state);
            case 3:
                return CoreTextFieldKt.o(this.flag, (LegacyPlatformTextInputServiceAdapter) this.state);
            default:
                return PullRefreshIndicatorKt.a(this.flag, (PullRefreshState) this.state);
        }
    }

    /**
     * Shortcut for kind 0, so the stored object is always the back callback the first branch casts
     * to.
     */
    public c_2(BackHandlerKt$BackHandler$backCallback$1$1 callback, boolean flag) {
        this.kind = 0;
        this.state = callback;
        this.flag = flag;
    }
}
