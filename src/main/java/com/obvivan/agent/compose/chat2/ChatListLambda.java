package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restartable composable body that re-renders the timeline divider at index in elementList, using the
 * captured flags with bit 0 set.
 */
public final class ChatListLambda
implements Function2 {
    public final int selector;
    public final int index;
    public final SnapshotStateList elementList;
    public final int flags;

    public ChatListLambda(int index, SnapshotStateList snapshotStateList, int flags, int selector) {
        this.selector = selector;
        this.index = index;
        this.elementList = snapshotStateList;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int selector = this.selector;
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        // Both branches make the same TimelineDivider call, so every selector value renders the same
        // item.
        switch (selector) {
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatListKtKt.TimelineDivider(this.index, this.elementList, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 0:
        }
        // The incoming Integer is only unboxed as a null check. The saved flags are what get
        // passed.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
        ChatListKtKt.TimelineDivider(this.index, this.elementList, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
