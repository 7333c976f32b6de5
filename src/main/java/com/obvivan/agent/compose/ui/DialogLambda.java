/*
 * Holds the arguments of a CommonDialog call and replays it with a supplied Composer, returning
 * Unit. The changed word gets bit 0 and is translated. A second word, $default, is passed on
 * exactly as captured.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogLambda implements Function2 {
    public final Modifier.Companion modifier;
    public final String title;
    /**
     * Typed as CharSequence, wider than the title's String, so any CharSequence implementation can
     * be passed through.
     */
    public final CharSequence message;
    /**
     * A plain int passed through unchanged. What it refers to is decided inside CommonDialog.
     */
    public final int iconRes;
    public final String confirmText;
    public final String cancelText;
    /**
     * onConfirm, onDismiss and onCancel share the type Function0, so only the matching order of
     * the constructor and the call keeps them apart.
     */
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onCancel;
    /**
     * The only Function1 among the callbacks. It is forwarded and never called here.
     */
    public final Function1 onValueChange;
    public final int $changed;
    /**
     * Not passed through updateChangedFlags, so CommonDialog receives the same value on every
     * replay.
     */
    public final int $default;

    public DialogLambda(Modifier.Companion modifier, String title, CharSequence message, int iconRes, String confirmText, String cancelText, Function0 onConfirm, Function0 onDismiss, Function0 onCancel, Function1 onValueChange, int changed, int defaults) {
        this.modifier = modifier;
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onCancel = onCancel;
        this.onValueChange = onValueChange;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer first argument throws ClassCastException, and a null second argument
        // throws NullPointerException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        DialogUtilsKt.CommonDialog(this.modifier, this.title, this.message, this.iconRes, this.confirmText, this.cancelText, this.onConfirm, this.onDismiss, this.onCancel, this.onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
