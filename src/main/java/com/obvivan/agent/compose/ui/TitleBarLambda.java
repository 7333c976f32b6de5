/*
 * Stores the arguments of a TitleBar call, including a composable content slot, and repeats the
 * call with a fresh Composer. The changed word gets bit 0 before translation. The $default word
 * passes through as captured.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitleBarLambda implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final long titleColor;
    /**
     * Forwarded to TitleBar as is. This class does not call it.
     */
    public final Function0 onAction;
    public final ComposableLambda content;
    public final int $changed;
    public final int $default;

    public TitleBarLambda(Modifier modifier, String title, long titleColor, Function0 onAction, ComposableLambda content, int changed, int defaults) {
        this.modifier = modifier;
        this.title = title;
        this.titleColor = titleColor;
        this.onAction = onAction;
        this.content = content;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Only $changed goes through updateChangedFlags. $default reaches TitleBar unchanged.
        TitleBarUtilsKt.TitleBar(this.modifier, this.title, this.titleColor, this.onAction, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
