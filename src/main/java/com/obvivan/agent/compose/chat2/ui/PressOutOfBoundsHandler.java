package com.obvivan.agent.compose.chat2.ui;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.input.pointer.PointerEventKt;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * When enabled, reports either that the pointer left the area or the platform long-press timeout.
 */
public final class PressOutOfBoundsHandler implements Function0 {
    public final Function0 changeProvider;
    public final Function0 isEnabledProvider;
    public final Function0 onOutOfBounds;
    public final Function1 onLongPressTimeout;
    public final Function0 positionProvider;
    public final PointerInputScope pointerScope;

    public PressOutOfBoundsHandler(Function0 isEnabledProvider, Function0 changeProvider, Function0 positionProvider, Function0 onOutOfBounds, Function1 onLongPressTimeout, PointerInputScope pointerScope) {
        this.isEnabledProvider = isEnabledProvider;
        this.changeProvider = changeProvider;
        this.positionProvider = positionProvider;
        this.onOutOfBounds = onOutOfBounds;
        this.onLongPressTimeout = onLongPressTimeout;
        this.pointerScope = pointerScope;
    }

    @Override
    public final Object invoke() {
        // While disabled, neither callback runs.
        if (((Boolean) this.isEnabledProvider.invoke()).booleanValue()) {
            PointerInputChange pointerInputChange = (PointerInputChange) this.changeProvider.invoke();
            boolean outOfBounds = false;
            // A null change counts as in bounds, so the long-press timeout is reported.
            if (pointerInputChange != null) {
                Function0 positionProvider = this.positionProvider;
                long position = ((Offset) positionProvider.invoke()).unbox_impl();
                // Each coordinate is truncated toward zero, e.g. an offset of (120.7, 48.9)
                // becomes a 120 x 48 size.
                int width = (int) Float.intBitsToFloat((int) (position >> 32));
                int height = (int) Float.intBitsToFloat((int) (((Offset) positionProvider.invoke()).unbox_impl() & 4294967295L));
                // Pack the offset's truncated coordinates into an IntSize
                long size = IntSize.constructor_impl(((long) width << 32) | (height & 4294967295L));
                // A zero extended touch padding means only the packed size itself is tested.
                outOfBounds = PointerEventKt.isOutOfBounds_jwHxaWs(pointerInputChange, size, Size.Companion.getZero_NH_jbRc());
            }
            if (outOfBounds) {
                this.onOutOfBounds.invoke();
            } else {
                // The timeout is read from the current view configuration on every call, not
                // cached.
                this.onLongPressTimeout.invoke(Long.valueOf(this.pointerScope.getViewConfiguration().getLongPressTimeoutMillis()));
            }
        }
        return Unit.INSTANCE;
    }
}
