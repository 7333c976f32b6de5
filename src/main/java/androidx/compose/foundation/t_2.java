/*
 * Wraps one Modifier.Node as a no-argument callback. Kind 0 passes it to a CombinedClickableNode
 * helper, kind 1 to a helper on MarqueeModifierNode$runAnimation$2, and any other kind to a
 * ScrollingContainerNode helper, returning that helper's result.
 */
package androidx.compose.foundation;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

public final class t_2 implements Function0 {
    public final int kind;
    /**
     * Typed only as Modifier.Node; the cast in invoke must match kind, so a mismatched non-null
     * node throws ClassCastException.
     */
    public final Modifier.Node node;

    public t_2(int kind, Modifier.Node node) {
        this.kind = kind;
        this.node = node;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object marqueeResult;
        Object scrollingResult;
        Object clickableResult;
        int kind = this.kind;
        Modifier.Node node = this.node;
        switch (kind) {
            case 0:
                clickableResult = CombinedClickableNode.c((CombinedClickableNode) node);
                return clickableResult;
            case 1:
                marqueeResult = MarqueeModifierNode$runAnimation$2.e((MarqueeModifierNode) node);
                return marqueeResult;
            default:
                scrollingResult = ScrollingContainerNode.a((ScrollingContainerNode) node);
                return scrollingResult;
        }
    }
}
