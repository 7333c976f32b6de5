package com.obvivan.agent.capacity.hybrid.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Small actions on a held state; the kind selects which one runs.
 */
public final class WebViewStateAction implements Function0 {
    public final int actionKind;
    /**
     * The held value's type depends on the kind. Kind 0 holds an AgentBaseWebView, 2 and 3 a Dp, 4
     * an Offset, 5 a PointerInputChange, and 6 and 10 an IntSize. All other kinds hold a Boolean.
     * A wrong pairing throws ClassCastException.
     */
    public final MutableState $keyboardShown$delegate;

    public WebViewStateAction(MutableState state, int actionKind) {
        this.actionKind = actionKind;
        this.$keyboardShown$delegate = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.actionKind) {
            case 0:
                // A null web view is skipped rather than reloaded.
                AgentBaseWebView it = (AgentBaseWebView) ((MutableState) this.$keyboardShown$delegate).getValue();
                if (it != null) {
                    it.reload();
                }
                return Unit.INSTANCE;
            case 1:
                MutableState mutableState = (MutableState) this.$keyboardShown$delegate;
                // Flips the flag. A null value fails on unboxing.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 2:
                // Takes half of the held width after subtracting 13 dp. For example, 45 dp gives
                // 16 dp, and anything under 13 dp gives a negative result.
                return Dp.box_impl(Dp.constructor_impl(Dp.constructor_impl(((Dp) this.$keyboardShown$delegate.getValue()).unbox_impl() - Dp.constructor_impl(13)) / 2));
            case 3:
                return (Dp) this.$keyboardShown$delegate.getValue();
            case 4:
                return (Offset) this.$keyboardShown$delegate.getValue();
            case 5:
                return (PointerInputChange) this.$keyboardShown$delegate.getValue();
            case 6:
                // The IntSize width sits in the upper 32 bits of the packed long. The result is
                // 30% of it, so a width of 1080 gives 324.0.
                return Float.valueOf(((int) (((IntSize) this.$keyboardShown$delegate.getValue()).getPackedValue() >> 32)) * 0.3f);
            case 7:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                // Same computation as kind 6.
                return Float.valueOf(((int) (((IntSize) this.$keyboardShown$delegate.getValue()).getPackedValue() >> 32)) * 0.3f);
            case 11:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 15:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 16:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 20:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                ((MutableState) this.$keyboardShown$delegate).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
