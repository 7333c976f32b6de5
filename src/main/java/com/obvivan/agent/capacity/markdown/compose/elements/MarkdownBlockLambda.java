/*
 * Holds the arguments of one block-level markdown composable so Compose can call it again as a
 * function of a composer and a flags integer. The stored variant picks the target on each call: 0
 * redraws a block quote, any other value a check box, and both get the same content, node and
 * style.
 */
package com.obvivan.agent.capacity.markdown.compose.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

public final class MarkdownBlockLambda implements Function2 {
    public final int variant;
    public final ASTNode node;
    public final String content;
    public final TextStyle style;
    public final int changed;

    public MarkdownBlockLambda(String content, ASTNode node, TextStyle style, int changed, int variant) {
        this.variant = variant;
        this.node = node;
        this.content = content;
        this.style = style;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                // The incoming Integer is only cast, never read. The stored flags get bit 1 ORed
                // in so the re-run is forced to recompose rather than skip.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MarkdownBlockQuoteKt.MarkdownBlockQuote(this.content, this.node, this.style, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) changedObject).intValue();
                int checkBoxChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                com.obvivan.agent.compose.markdown.elements.MarkdownCheckBoxKt.MarkdownCheckBox(this.content, this.node, this.style, (Composer) composerObject, checkBoxChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
