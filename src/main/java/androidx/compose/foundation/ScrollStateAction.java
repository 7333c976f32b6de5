/*
 * Defers a call on a ScrollState until it is invoked with no arguments, picking between two
 * ScrollState helpers by mode.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class ScrollStateAction implements Function0 {
    public final ScrollState state;
    public final int mode;

    /**
     * Only mode 0 is special; every other value routes to the second helper.
     */
    public ScrollStateAction(ScrollState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        ScrollState scrollState = this.state;
        switch (mode) {
            case 0:
                return ScrollState.e(scrollState);
            default:
                return ScrollState.d(scrollState);
        }
    }
}
