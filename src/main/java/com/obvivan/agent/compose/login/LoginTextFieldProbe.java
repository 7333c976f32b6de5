/*
 * Reads the text of a captured text-field state relative to a fixed index: selectors 0, 2 and 3
 * return the character at that index, or an empty String when the text is too short, while every
 * other selector returns whether the text length equals the index.
 */
package com.obvivan.agent.compose.login;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function0;

public final class LoginTextFieldProbe implements Function0 {
    public final int selector;
    public final int index;
    public final MutableState state;

    /**
     * The first argument is the index and the second the selector.
     */
    public LoginTextFieldProbe(int i, int i2, MutableState mutableState) {
        this.selector = i2;
        this.index = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        switch (this.selector) {
            case 0:
                MutableState mutableState = this.state;
                // The result is a Character when the index is below the length and the String ""
                // otherwise, so callers must handle both; with text "12", index 1 gives '2' and
                // index 2 gives "".
                return i < ((TextFieldValue) mutableState.getValue()).getText().length() ? Character.valueOf(((TextFieldValue) mutableState.getValue()).getText().charAt(i)) : "";
            case 1:
                // True only on exact equality: with text "123", index 3 gives true and indices 2
                // or 4 give false.
                return Boolean.valueOf(this.index == ((TextFieldValue) this.state.getValue()).getText().length());
            case 2:
                MutableState mutableState2 = this.state;
                return i < ((TextFieldValue) mutableState2.getValue()).getText().length() ? Character.valueOf(((TextFieldValue) mutableState2.getValue()).getText().charAt(i)) : "";
            case 3:
                MutableState mutableState3 = this.state;
                return i < ((TextFieldValue) mutableState3.getValue()).getText().length() ? Character.valueOf(((TextFieldValue) mutableState3.getValue()).getText().charAt(i)) : "";
            default:
                return Boolean.valueOf(this.index == ((TextFieldValue) this.state.getValue()).getText().length());
        }
    }
}
