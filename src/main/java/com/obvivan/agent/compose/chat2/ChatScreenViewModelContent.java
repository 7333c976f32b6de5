/*
 * Restarts one of three screen-level composables for a captured modifier and chat view model. The
 * composer is cast from the first argument. The second argument is only null-checked through
 * getClass, so the incoming change mask plays no part.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel;
import com.obvivan.agent.dialog.AgreementDialogScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Variant 0 draws ChatScreen, 1 draws vmInitGuide, and any other value draws
 * vmDescScreen. All three get the same modifier and view model, with the captured flags
 * plus bit 0.
 */
public final class ChatScreenViewModelContent implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final ChatScreenViewModel viewModel;
    /**
     * Captured at construction and ORed with 1 on each call, so flags 4 give
     * updateChangedFlags(5).
     */
    public final int flags;

    public ChatScreenViewModelContent(Modifier modifier, ChatScreenViewModel viewModel, int flags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.viewModel = viewModel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        ChatScreenViewModel viewModel = this.viewModel;
        Modifier modifier = this.modifier;
        int flags = this.flags;
        int variant = this.variant;
        // A first argument that is not a Composer throws ClassCastException here, before any
        // branch runs.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                {
                    MutableState screenState = ChatScreenKtKt.getBottomPaddingState();
                    ChatScreenKtKt.ChatScreen(modifier, viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return unit;
                }
            // Cases 1 and default call into AgreementDialogScreenKt rather than ChatScreenKtKt, so
            // this class depends on the dialog package as well.
            case 1:
                AgreementDialogScreenKt.vmInitGuide(modifier, viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            default:
                AgreementDialogScreenKt.vmDescScreen(modifier, viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
