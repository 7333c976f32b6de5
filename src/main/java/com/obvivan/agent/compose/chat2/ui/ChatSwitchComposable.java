/*
 * Turns a boolean and a composable content lambda into a two-argument function that Compose calls
 * with a Composer and an Integer. The stored branch number picks the target:
 * ChatScreenUtilsKt.ChatSelectionContainer or ThemeUtilsKt.AppTheme. Both targets get the same
 * arguments: expanded, the content cast to Function2, the Composer, and the updated flags. The
 * branch is fixed when the object is built, so one instance always draws the same target.
 */
package com.obvivan.agent.compose.chat2.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import com.obvivan.agent.compose.ui.ThemeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatSwitchComposable implements Function2 {
    public final int branch;
    public final int changedFlags;
    public final ComposableLambda content;
    public final boolean expanded;

    /**
     * The parameter order (expanded, content, changedFlags, branch) differs from the field order.
     * Callers must pass the branch last.
     */
    public ChatSwitchComposable(boolean expanded, ComposableLambda content, int changedFlags, int branch) {
        this.branch = branch;
        this.expanded = expanded;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ComposableLambda content = this.content;
        boolean expanded = this.expanded;
        int changedFlags = this.changedFlags;
        int branch = this.branch;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags are computed once before the switch, so both branches get the same value. The
        // Integer argument is only checked by its cast, and its value is never read.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        switch (branch) {
            // Only branch 0 reaches ChatSelectionContainer; every other value falls through to
            // AppTheme.
            case 0:
                ChatScreenUtilsKt.ChatSelectionContainer(expanded, (Function2) content, composer, updateChangedFlags);
                break;
            default:
                MutableState mutableState = ThemeUtilsKt.themeState;
                // AppTheme takes the same expanded flag and content as the selection container, so
                // changing branch from 0 to 1 changes only which wrapper draws the content.
                ThemeUtilsKt.AppTheme(expanded, (Function2) content, composer, updateChangedFlags);
                break;
        }
        return unit;
    }
}
