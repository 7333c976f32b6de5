/*
 * Stores the arguments for one ChatClarifyScreenKt.ClarifyOptionItem call and replays them when
 * Compose invokes it with a Composer and an Integer. The selected and enabled state, select
 * callback, text, flag, and both flag words are fixed at construction. Each invoke redraws the
 * same option with those values.
 */
package com.obvivan.agent.compose.clarify;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatClarifyContentComposable implements Function2 {
    public final int changedFlags;
    public final boolean enabled;
    public final boolean flag;
    /**
     * A second flag word that is passed through to ClarifyOptionItem unchanged. Unlike
     * changedFlags, it is not run through updateChangedFlags.
     */
    public final int extraFlags;
    public final Function1 onSelect;
    public final boolean selected;
    public final String text;

    public ChatClarifyContentComposable(boolean selected, boolean enabled, Function1 onSelect, String text, boolean flag, int changedFlags, int extraFlags) {
        this.selected = selected;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.text = text;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only changedFlags gets its low bit set and goes through updateChangedFlags. The Integer
        // argument is checked by its cast and then ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        boolean flag = this.flag;
        int extraFlags = this.extraFlags;
        // The Composer goes between the text-and-flag arguments and the two int flag words,
        // following ClarifyOptionItem's parameter order.
        ChatClarifyScreenKt.ClarifyOptionItem(this.selected, this.enabled, this.onSelect, this.text, flag, composer, updateChangedFlags, extraFlags);
        return Unit.INSTANCE;
    }
}
