/*
 * Replays one of two list composables with stored arguments when Compose calls it with a composer
 * and a flags integer, then returns Unit.
 */
package com.obvivan.agent.capacity.markdown.compose.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

/**
 * Variant 0 redraws an ordered list, any other value a bullet list; both get the same content,
 * node and style. The level and the two callbacks are kept but not passed on.
 */
public final class MarkdownListLambda implements Function2 {
    public final int variant;
    public final ASTNode node;
    public final String content;
    public final TextStyle style;
    public final int level;
    public final Function1 primaryCallback;
    public final Function1 secondaryCallback;
    /**
     * Changed flags captured at construction. Each call ORs in bit 1 so the list body is forced to
     * recompose, and updateChangedFlags adjusts the result for the restarted scope.
     */
    public final int changed;

    /**
     * Constructor parameter order differs from field order: content comes first and variant last.
     */
    public MarkdownListLambda(String content, ASTNode node, TextStyle style, int level, Function1 primaryCallback, Function1 secondaryCallback, int changed, int variant) {
        this.variant = variant;
        this.node = node;
        this.content = content;
        this.style = style;
        this.level = level;
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                // The Integer argument is cast to check its type and then ignored.
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                MarkdownListKt.MarkdownOrderedList(this.content, this.node, this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                // A second local name is needed because all case labels share one switch scope,
                // where declaring composer again would not compile.
                Composer defaultComposer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                MarkdownListKt.MarkdownBulletList(this.content, this.node, this.style, defaultComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
