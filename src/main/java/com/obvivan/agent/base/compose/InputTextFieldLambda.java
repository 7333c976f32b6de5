/*
 * Holds every argument of one agentInputTextField call and replays that call when the Compose
 * runtime invokes it with a Composer, so the field can be redrawn on its own. The constructor
 * copies its eighteen values into final fields. invoke passes them back in the same order, adding
 * the composer and the adjusted change masks.
 */
package com.obvivan.agent.base.compose;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback that re-invokes the input text field with the captured arguments.
 */
public final class InputTextFieldLambda implements Function2 {
    public final KeyboardActions $keyboardActions;
    public final KeyboardOptions $keyboardOptions;
    public final boolean $singleLine;
    /**
     * $changed and $changed1 are the two change bitmasks from the original call. $$default is
     * stored here and later passed through to the callee as given.
     */
    public final int $changed;
    public final int $changed1;
    public final int $$default;
    public final TextFieldValue $value;
    public final Function1 $onValueChange;
    public final Modifier $modifier;
    public final boolean $enabled;
    public final TextStyle $textStyle;
    public final int $maxLines;
    public final int $minLines;
    public final VisualTransformation $visualTransformation;
    public final Function1 $onTextLayout;
    public final MutableInteractionSource $interactionSource;
    public final SolidColor $cursorBrush;
    public final ComposableLambda $decorationBox;

    /**
     * Parameters arrive in the callee's order except the three masks, which come last. Their
     * matching fields are all final, so each replay uses exactly the values captured here.
     */
    public InputTextFieldLambda(TextFieldValue textFieldValue, Function1 onValueChange, Modifier modifier, boolean enabled, TextStyle textStyle, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines, VisualTransformation visualTransformation, Function1 onTextLayout, MutableInteractionSource mutableInteractionSource, SolidColor solidColor, ComposableLambda composableLambda, int changed, int changed1, int defaults) {
        this.$value = textFieldValue;
        this.$onValueChange = onValueChange;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$textStyle = textStyle;
        this.$keyboardOptions = keyboardOptions;
        this.$keyboardActions = keyboardActions;
        this.$singleLine = singleLine;
        this.$maxLines = maxLines;
        this.$minLines = minLines;
        this.$visualTransformation = visualTransformation;
        this.$onTextLayout = onTextLayout;
        this.$interactionSource = mutableInteractionSource;
        this.$cursorBrush = solidColor;
        this.$decorationBox = composableLambda;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // The runtime's own change argument is unboxed but never used. The stored masks are sent
        // in its place.
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Bit 0 is ORed into $changed before updateChangedFlags, while $changed1 goes through
        // updateChangedFlags without it. The decoration box is cast to a three-argument function
        // to match the callee's parameter type.
        InputTextFieldKt.agentInputTextField(this.$value, this.$onValueChange, this.$modifier, this.$enabled, this.$textStyle, this.$keyboardOptions, this.$keyboardActions, this.$singleLine, this.$maxLines, this.$minLines, this.$visualTransformation, this.$onTextLayout, this.$interactionSource, this.$cursorBrush, (kotlin.jvm.functions.Function3) this.$decorationBox, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1), this.$$default);
        return Unit.INSTANCE;
    }
}
