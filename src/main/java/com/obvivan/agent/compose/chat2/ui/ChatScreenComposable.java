/*
 * Packs a key and a threshold into a two-argument function that Compose can call with a Composer
 * and an Integer, and that passes them to ChatScreenUtilsKt.ChatIndicator each time it runs.
 */
package com.obvivan.agent.compose.chat2.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatScreenComposable implements Function2 {
    public final float threshold;
    public final int changedFlags;
    public final long key;

    public ChatScreenComposable(float threshold, long key, int changedFlags) {
        this.threshold = threshold;
        this.key = key;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // The Integer argument is only unboxed and then dropped, so a null or non-Integer value
        // throws before anything is drawn. The stored flags get their low bit set and go through
        // updateChangedFlags before the call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        float threshold = this.threshold;
        // The key goes first and the threshold second here, which is the reverse of the
        // constructor's order.
        ChatScreenUtilsKt.ChatIndicator(this.key, threshold, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
