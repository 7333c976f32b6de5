/*
 * Binds a CardClarifyViewModel to one of two view-model operations as a no-argument action. The
 * mode chosen at construction decides which operation each invoke runs. Every call returns Unit.
 */
package com.obvivan.agent.compose.chat2.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardClarifyAction implements Function0 {
    public final int mode;
    public final CardClarifyViewModel viewModel;

    public CardClarifyAction(CardClarifyViewModel cardClarifyViewModel, int mode) {
        this.mode = mode;
        this.viewModel = cardClarifyViewModel;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        CardClarifyViewModel cardClarifyViewModel = this.viewModel;
        // Mode 0 sends the view model to the companion's runClarifySkipAction. Every other mode
        // calls updateTaskStateToClarifyDone on the instance, so any nonzero mode behaves like 1.
        switch (mode) {
            case 0:
                CardClarifyViewModel.Companion.runClarifySkipAction(cardClarifyViewModel);
                return Unit.INSTANCE;
            default:
                cardClarifyViewModel.updateTaskStateToClarifyDone();
                return Unit.INSTANCE;
        }
    }
}
