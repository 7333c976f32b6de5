/*
 * Captures one EnabledButton call so it can be replayed with a fresh Composer, returning Unit.
 * invoke forwards the modifier, enabled flag, text, style, two colors and click callback
 * unchanged. The first changed word gets bit 0 and is translated; the second is passed as given.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonContentLambda implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final String text;
    public final TextStyle style;
    /**
     * contentColor and backgroundColor are both packed long colors, so swapping them in the
     * constructor or the call still compiles.
     */
    public final long contentColor;
    public final long backgroundColor;
    public final Function0 onClick;
    public final int $changed;
    /**
     * Reaches EnabledButton untouched, without updateChangedFlags.
     */
    public final int $changed1;

    public ButtonContentLambda(Modifier modifier, boolean enabled, String text, TextStyle textStyle, long contentColor, long backgroundColor, Function0 onClick, int changed, int changed1) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.text = text;
        this.style = textStyle;
        this.contentColor = contentColor;
        this.backgroundColor = backgroundColor;
        this.onClick = onClick;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 on $changed forces EnabledButton to run rather than skip.
        ButtonUtilsKt.EnabledButton(this.modifier, this.enabled, this.text, this.style, this.contentColor, this.backgroundColor, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$changed1);
        return Unit.INSTANCE;
    }
}
