/*
 * Adapts an Offset callback to a CombinedClickableNode. invoke casts its argument to Offset and
 * hands node and offset to one of three helpers on
 * CombinedClickableNode$createPointerInputNodeIfNeeded$1. Kinds 0 and 1 each have their own
 * helper, every other kind goes to the third, and the helper's result is returned.
 */
package androidx.compose.foundation;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class u implements Function1 {
    public final int kind;
    public final CombinedClickableNode node;

    public u(CombinedClickableNode combinedClickableNode, int kind) {
        this.kind = kind;
        this.node = combinedClickableNode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        Object defaultResult;
        Object kind1Result;
        Object kind0Result;
        int kind = this.kind;
        CombinedClickableNode combinedClickableNode = this.node;
        // The Offset cast runs before the switch, so a non-Offset argument throws for every kind.
        Offset offset = (Offset) value;
        switch (kind) {
            case 0:
                kind0Result = CombinedClickableNode$createPointerInputNodeIfNeeded$1.b(combinedClickableNode, offset);
                return kind0Result;
            case 1:
                kind1Result = CombinedClickableNode$createPointerInputNodeIfNeeded$1.c(combinedClickableNode, offset);
                return kind1Result;
            default:
                defaultResult = CombinedClickableNode$createPointerInputNodeIfNeeded$1.a(combinedClickableNode, offset);
                return defaultResult;
        }
    }
}
