/*
 * Stores the arguments of a ColoredButton call and repeats that call when given a Composer,
 * returning Unit. A single changed word is forced with bit 0 and translated before the call.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonTextLambda implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final TextStyle style;
    /**
     * color, backgroundColor and disabledBackgroundColor are three longs in a row, so they must
     * keep this order in both the constructor and the call.
     */
    public final long color;
    public final long backgroundColor;
    public final long disabledBackgroundColor;
    public final Function0 onClick;
    public final int $changed;

    public ButtonTextLambda(Modifier modifier, String text, TextStyle textStyle, long color, long backgroundColor, long disabledBackgroundColor, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.text = text;
        this.style = textStyle;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.disabledBackgroundColor = disabledBackgroundColor;
        this.onClick = onClick;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer first argument throws ClassCastException, and a null second argument
        // throws NullPointerException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // $changed | 1 sets the force bit, so the button recomposes on every replay.
        ButtonUtilsKt.ColoredButton(this.modifier, this.text, this.style, this.color, this.backgroundColor, this.disabledBackgroundColor, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
