/*
 * Hides the software keyboard when a controller was supplied, then sends a chat event through the
 * captured function. Selector 0 sends InterruptedTask and any other value sends SendMessage.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class KeyboardHideAction
implements Function0 {
    public final int selector;
    public final SoftwareKeyboardController controller;
    public final KFunction function;

    public KeyboardHideAction(SoftwareKeyboardController softwareKeyboardController, KFunction kFunction, int selector) {
        this.selector = selector;
        this.controller = softwareKeyboardController;
        this.function = kFunction;
    }

    @Override
    public final Object invoke() {
        SoftwareKeyboardController softwareKeyboardController;
        int selector = this.selector;
        switch (selector) {
            // A null controller skips only the hide; the event is still dispatched.
            default: {
                softwareKeyboardController = this.controller;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                ((Function1)this.function).invoke(ChatEvents.SendMessage.INSTANCE);
                return Unit.INSTANCE;
            }
            case 0:
        }
        softwareKeyboardController = this.controller;
        if (softwareKeyboardController != null) {
            softwareKeyboardController.hide();
        }
        ((Function1)this.function).invoke(ChatEvents.InterruptedTask.INSTANCE);
        return Unit.INSTANCE;
    }
}
