/*
 * Keeps the text, node, style, line limit, overflow mode, annotator settings and changed flags for
 * one table cell. It replays MarkdownTableBasicText with them whenever Compose invokes it with a
 * composer.
 */
package com.obvivan.agent.capacity.markdown.compose.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import com.obvivan.agent.capacity.markdown.annotator.AnnotatorSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

public final class MarkdownTableCellLambda implements Function2 {
    public final ASTNode node;
    public final String content;
    public final TextStyle style;
    public final int maxLines;
    /**
     * Overflow is held as a plain int and passed straight through to the cell text call.
     */
    public final int overflow;
    public final AnnotatorSettings settings;
    public final int changed;

    public MarkdownTableCellLambda(String content, ASTNode node, TextStyle style, int maxLines, int overflow, AnnotatorSettings settings, int changed) {
        this.node = node;
        this.content = content;
        this.style = style;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.settings = settings;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        // The Integer argument is only type-checked. The flags sent on come from the stored value
        // with bit 1 set, so the cell is forced to redraw.
        MarkdownTableKt.MarkdownTableBasicText(this.content, this.node, this.style, this.maxLines, this.overflow, this.settings, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
