/*
 * Draws either the top or the bottom section of the clarify screen in a given ColumnScope. Compose
 * calls it with a Composer and an Integer, and the mode fixed at construction picks between
 * ChatClarifyScreenKt.ClarifyTopSection and ClarifyBottomSection. Both get the same scope,
 * modifier, view model, Composer, and updated flags, so switching mode changes only which section
 * is drawn.
 */
package com.obvivan.agent.compose.clarify;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatClarifyScreenComposable implements Function2 {
    public final int changedFlags;
    /**
     * Set last in the constructor arguments; 0 means the top section and any other value means the
     * bottom one.
     */
    public final int mode;
    public final Modifier modifier;
    public final ColumnScope scope;
    public final ChatClarifyViewModel viewModel;

    public ChatClarifyScreenComposable(ColumnScope columnScope, Modifier modifier, ChatClarifyViewModel chatClarifyViewModel, int changedFlags, int mode) {
        this.mode = mode;
        this.scope = columnScope;
        this.modifier = modifier;
        this.viewModel = chatClarifyViewModel;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument only has to pass the cast. Its value plays no part in choosing the
        // section.
        switch (mode) {
            case 0:
                // The flags are recomputed inside each branch from the same stored changedFlags,
                // so both branches produce the same value.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ColumnScope columnScope = this.scope;
                Modifier modifier = this.modifier;
                ChatClarifyScreenKt.ClarifyTopSection(columnScope, modifier, this.viewModel, composer, updateChangedFlags);
                break;
            default:
                // Any mode other than 0, including negative values, ends up here and draws the
                // bottom section.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ColumnScope columnScope2 = this.scope;
                Modifier modifier2 = this.modifier;
                ChatClarifyScreenKt.ClarifyBottomSection(columnScope2, modifier2, this.viewModel, composer, updateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
