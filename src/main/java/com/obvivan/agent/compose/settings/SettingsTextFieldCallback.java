/*
 * Sends the text currently in a text field to a one-argument callback. The text is read from a
 * MutableState holding a TextFieldValue at the moment the callback is called. All three index
 * values run identical code, so voice never changes the outcome.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsTextFieldCallback implements Function0<Unit> {
    public final Function1 tmpOtherFlags;
    public final MutableState vmDeviceId;
    public final int voice;

    /**
     * The argument order is index, state, then callback, which differs from the field order.
     */
    public SettingsTextFieldCallback(int i, MutableState mutableState, Function1 function1) {
        this.voice = i;
        this.tmpOtherFlags = function1;
        this.vmDeviceId = mutableState;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.vmDeviceId;
        Function1 function1 = this.tmpOtherFlags;
        // Passes the current text field content to the callback
        switch (this.voice) {
            case 0:
                // The state is read inside invoke, so the callback gets the latest text rather
                // than the text from when this object was built. A value that is not a
                // TextFieldValue throws ClassCastException.
                function1.invoke(((TextFieldValue) mutableState.getValue()).getText());
                return unit;
            case 1:
                function1.invoke(((TextFieldValue) mutableState.getValue()).getText());
                return unit;
            default:
                function1.invoke(((TextFieldValue) mutableState.getValue()).getText());
                return unit;
        }
    }
}
