/*
 * Captures the colour, modifier, shape, elevation and inner content of a code background, and
 * replays MarkdownCodeBackground with them whenever Compose invokes it with a composer. The
 * integer passed in is only cast. The flags sent on come from the stored changed value with its
 * low bit set, which makes the callee recompose instead of skipping.
 */
package com.obvivan.agent.capacity.markdown.compose.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MarkdownCodeLambda implements Function2 {
    /**
     * Colour is kept as its packed long value and passed through unchanged.
     */
    public final long color;
    public final Modifier modifier;
    public final Shape shape;
    public final float elevation;
    public final ComposableLambda content;
    public final int changed;

    public MarkdownCodeLambda(long color, Modifier modifier, Shape shape, float elevation, ComposableLambda content, int changed) {
        this.color = color;
        this.modifier = modifier;
        this.shape = shape;
        this.elevation = elevation;
        this.content = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        MarkdownCodeKt.MarkdownCodeBackground(this.color, this.modifier, this.shape, this.elevation, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
