/*
 * Binds a MagnifierNode into a no-argument callback whose kind picks the helper: 0 calls
 * MagnifierNode.a, 1 calls MagnifierNode.b, and any other value calls MagnifierNode.c. Each call
 * receives the stored node, and the result is returned unchanged.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class y implements Function0 {
    public final int kind;
    public final MagnifierNode node;

    /**
     * Takes the node before the kind, the reverse of the field order.
     */
    public y(MagnifierNode magnifierNode, int kind) {
        this.kind = kind;
        this.node = magnifierNode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object defaultResult;
        Object kind1Result;
        Object kind0Result;
        int kind = this.kind;
        MagnifierNode magnifierNode = this.node;
        switch (kind) {
            case 0:
                kind0Result = MagnifierNode.a(magnifierNode);
                return kind0Result;
            case 1:
                kind1Result = MagnifierNode.b(magnifierNode);
                return kind1Result;
            default:
                defaultResult = MagnifierNode.c(magnifierNode);
                return defaultResult;
        }
    }
}
