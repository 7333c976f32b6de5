/*
 * Bundles every argument of MarkdownListItems so the call can be replayed with a new composer.
 * That covers the source text and both list nodes, the depth, position and option, the components,
 * typography and padding, the two callbacks and the item content. Invoking it forwards all of them
 * and returns Unit. Two flag words are kept because the callee takes two: only the first gets the
 * forced-recompose bit, and the second goes through updateChangedFlags as stored.
 */
package com.obvivan.agent.capacity.markdown.compose.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents;
import com.obvivan.agent.capacity.markdown.model.MarkdownPadding;
import com.obvivan.agent.capacity.markdown.model.MarkdownTypography;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

public final class MarkdownListItemLambda implements Function2 {
    public final ASTNode node;
    public final String content;
    public final Function1 secondaryCallback;
    public final ComposableLambda itemContent;
    /**
     * Flag word for the first group of parameters; its low bit is set on each replay.
     */
    public final int changed;
    /**
     * Flag word for the remaining parameters, forwarded without the extra bit.
     */
    public final int changedExtra;
    public final ASTNode itemNode;
    public final int depth;
    public final int position;
    public final int option;
    public final MarkdownComponents components;
    public final MarkdownTypography typography;
    public final MarkdownPadding padding;
    public final Function1 primaryCallback;

    public MarkdownListItemLambda(String content, ASTNode node, ASTNode itemNode, int depth, int position, int option, MarkdownComponents components, MarkdownTypography typography, MarkdownPadding padding, Function1 primaryCallback, Function1 secondaryCallback, ComposableLambda itemContent, int changed, int changedExtra) {
        this.node = node;
        this.content = content;
        this.itemNode = itemNode;
        this.depth = depth;
        this.position = position;
        this.option = option;
        this.components = components;
        this.typography = typography;
        this.padding = padding;
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;
        this.itemContent = itemContent;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        // Argument order must match MarkdownListItems exactly. Swapping the two ASTNode fields or
        // the three int fields would still compile but would pass wrong values.
        MarkdownListKt.MarkdownListItems(this.content, this.node, this.itemNode, this.depth, this.position, this.option, this.components, this.typography, this.padding, this.primaryCallback, this.secondaryCallback, this.itemContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedExtra));
        return Unit.INSTANCE;
    }
}
