/*
 * Captures the arguments of one markdownExtension call and replays it with the Composer that the
 * runtime supplies. This lets that markdown node be recomposed on its own. All fields are final,
 * so every replay renders the same node, content and flags.
 */
package com.obvivan.agent.capacity.markdown.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

/**
 * Recomposition callback that re-invokes the markdown extension with the captured arguments.
 */
public final class MarkdownExtensionLambda implements Function2 {
    /**
     * $$changed and $$changed1 are the change bitmasks of the original call, kept for the replay.
     */
    public final int $$changed;
    public final int $$changed1;
    public final MarkdownComponents $components;
    public final String $content;
    public final boolean $isActive;
    public final boolean $isInline;
    public final ASTNode $node;

    public MarkdownExtensionLambda(ASTNode node, MarkdownComponents markdownComponents, String content, boolean isInline, boolean isActive, int changed, int changed1) {
        this.$node = node;
        this.$components = markdownComponents;
        this.$content = content;
        this.$isInline = isInline;
        this.$isActive = isActive;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // The runtime's change argument is unboxed and dropped. Only the stored masks reach the
        // callee.
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Bit 0 is set in the first mask before updateChangedFlags adjusts it. The second mask is
        // passed raw, without updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        MarkdownExtensionKt.markdownExtension(this.$node, this.$components, this.$content, this.$isInline, this.$isActive, composer, updateChangedFlags, this.$$changed1);
        return Unit.INSTANCE;
    }
}
