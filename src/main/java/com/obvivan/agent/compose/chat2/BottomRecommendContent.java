/*
 * Adapts one of two bottom-recommendation screens to the two-argument callback Compose uses to
 * restart a composable. The constructor captures the list, modifier, callback and changed mask of
 * one call. invoke replays that call with the Composer it is given. kind selects the screen: 0
 * gives the default screen and any other value gives the chat screen.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BottomRecommendContent implements Function2 {
    public final int kind;
    public final SnapshotStateList list;
    public final Modifier.Companion modifier;
    public final Function1 callback;
    /**
     * The changed mask of the captured call; invoke passes it on with its lowest bit set.
     */
    public final int flags;

    public BottomRecommendContent(SnapshotStateList list, Modifier.Companion companion, Function1 function, int flags, int kind) {
        this.kind = kind;
        this.list = list;
        modifier = companion;
        callback = function;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        // The first argument must be the Composer. The second is cast to Integer and dereferenced,
        // so a null or non-Integer value throws, but its value is never used.
        Composer $composer = (Composer) o;
        ((Integer) o2).getClass();
        // For example, kind 0 replays DefaultBottomRecommendScreen, while kind 1 or any other
        // value replays ChatBottomRecommendScreen with the same arguments.
        switch (kind) {
            case 0:
                // OR-ing 1 sets the lowest bit of the stored mask before updateChangedFlags
                // converts it; a stored 0 goes in as 1.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Modifier.Companion modifier = this.modifier;
                Function1 function1 = callback;
                ChatBottomRecommendScreenKt.DefaultBottomRecommendScreen(list, modifier, function1, $composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Modifier.Companion modifier2 = this.modifier;
                Function1 function12 = callback;
                ChatBottomRecommendScreenKt.ChatBottomRecommendScreen(list, modifier2, function12, $composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
