/*
 * Re-runs one of two list composables with the values captured at construction, chosen by
 * selector: 0 draws WebsocketDebugList and any other value draws cardGrid. invoke takes the
 * Composer as its first argument and returns Unit.
 */
package com.obvivan.agent.compose.developer.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.waiting.WaitingScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComponentsContentLambda implements Function2 {
    public final int selector;
    public final Modifier modifier;
    public final List items;
    public final int flags;

    /**
     * The argument order matters: the third parameter becomes flags and the fourth becomes
     * selector, so callers pass the selector last.
     */
    public ComponentsContentLambda(Modifier modifier, List list, int i, int i2) {
        this.selector = i2;
        this.modifier = modifier;
        this.items = list;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int i = this.selector;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // OR-ing 1 sets bit 0 of the stored flags before updateChangedFlags converts them,
                // so a stored 0b110 reaches the conversion as 0b111.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                WebsocketDebugScreenKt.WebsocketDebugList(this.modifier, this.items, composer, iUpdateChangedFlags);
                return unit;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                WaitingScreenKt.cardGrid(this.modifier, this.items, composer, iUpdateChangedFlags2);
                return unit;
        }
    }
}
