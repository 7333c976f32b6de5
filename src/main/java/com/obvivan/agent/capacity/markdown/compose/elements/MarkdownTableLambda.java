/*
 * Replays either the header or a body row of a markdown table with arguments captured at
 * construction, choosing by the stored variant: 0 calls MarkdownTableHeader and any other value
 * calls MarkdownTableRow. Both receive the same content, node, width, style, vertical alignment,
 * line limit, overflow and settings in one order. The two callees must therefore keep matching
 * parameter lists.
 */
package com.obvivan.agent.capacity.markdown.compose.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.TextStyle;

import com.obvivan.agent.capacity.markdown.annotator.DefaultAnnotatorSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

public final class MarkdownTableLambda implements Function2 {
    public final int variant;
    public final ASTNode node;
    public final String content;
    public final TextStyle style;
    public final float width;
    public final DefaultAnnotatorSettings settings;
    public final Alignment.Vertical verticalAlignment;
    public final int maxLines;
    public final int overflow;
    public final int changed;

    /**
     * Width comes before style here, while the fields list style first. Callers must follow this
     * parameter order, with variant last.
     */
    public MarkdownTableLambda(String content, ASTNode node, float width, TextStyle style, Alignment.Vertical verticalAlignment, int maxLines, int overflow, DefaultAnnotatorSettings settings, int changed, int variant) {
        this.variant = variant;
        this.node = node;
        this.content = content;
        this.style = style;
        this.width = width;
        this.settings = settings;
        this.verticalAlignment = verticalAlignment;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                // The incoming Integer is type-checked and ignored; the stored flags are reused
                // with the force bit added.
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                MarkdownTableKt.MarkdownTableHeader(this.content, this.node, this.width, this.style, this.verticalAlignment, this.maxLines, this.overflow, this.settings, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                // A separate local name is needed because both cases share the switch's scope.
                Composer defaultComposer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                MarkdownTableKt.MarkdownTableRow(this.content, this.node, this.width, this.style, this.verticalAlignment, this.maxLines, this.overflow, this.settings, defaultComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
