/*
 * Binds a ScrollNode to one of two no-argument ScrollNode helpers, chosen by mode when invoked.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class ScrollNodeAction implements Function0 {
    public final ScrollNode node;
    public final int mode;

    /**
     * Mode is not range-checked; 0 selects the first helper and any other value the second.
     */
    public ScrollNodeAction(ScrollNode node, int mode) {
        this.mode = mode;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        ScrollNode scrollNode = this.node;
        switch (mode) {
            case 0:
                return ScrollNode.a(scrollNode);
            default:
                return ScrollNode.c(scrollNode);
        }
    }
}
