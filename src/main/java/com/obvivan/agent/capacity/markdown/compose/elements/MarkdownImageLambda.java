/*
 * Stores the content string, AST node and changed flags for an image element, and redraws it
 * through MarkdownImage when invoked with a composer. Either value of variant makes the same call
 * with the same arguments, so the variant does not change what is drawn.
 */
package com.obvivan.agent.capacity.markdown.compose.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

public final class MarkdownImageLambda implements Function2 {
    public final int variant;
    public final ASTNode node;
    public final String content;
    public final int changed;

    public MarkdownImageLambda(String content, ASTNode node, int changed, int variant) {
        this.variant = variant;
        this.node = node;
        this.content = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                ((Integer) changedObject).intValue();
                // The low bit is ORed in so the restarted image call recomposes instead of
                // skipping. The Integer argument is cast but not used.
                MarkdownImageKt.MarkdownImage(this.content, this.node, (Composer) composerObject, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) changedObject).intValue();
                MarkdownImageKt.MarkdownImage(this.content, this.node, (Composer) composerObject, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
