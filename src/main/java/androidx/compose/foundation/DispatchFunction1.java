/*
 * Wraps four single-argument callbacks in one class, chosen by mode. Each combines a stored
 * target, an int index and a stored extra object with the argument supplied at call time. The
 * general constructor lets the caller pick the mode directly, while the String constructor fixes
 * mode 2 for the ImeEditCommand_androidKt path. invoke casts target, extra and the argument to the
 * types of the chosen branch, so the mode must match what was stored.
 */
package androidx.compose.foundation;

import androidx.collection.MutableObjectIntMap;
import androidx.compose.foundation.lazy.LazyListMeasureResult;
import androidx.compose.foundation.lazy.LazyListState$prefetchScope$1;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction1 implements Function1 {
    public final int index;
    public final Object target;
    public final int mode;
    public final Object extra;

    /**
     * Mode is not validated: 0, 1 and 2 pick their branches, and any other value falls through to
     * the RecomposeScopeImpl branch.
     */
    public DispatchFunction1(Object target, int index, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.extra = extra;
    }

    public DispatchFunction1(String text, int index, List commands) {
        this.mode = 2;
        this.target = text;
        this.extra = commands;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg) {
        int mode = this.mode;
        Object extra = this.extra;
        Object target = this.target;
        switch (mode) {
            case 0:
                return ScrollNode.d((ScrollNode) target, this.index, (Placeable) extra, (Placeable.PlacementScope) arg);
            case 1:
                return LazyListState$prefetchScope$1.a((Function1) target, this.index, (LazyListMeasureResult) extra, (LazyLayoutPrefetchState.PrefetchResultScope) arg);
            case 2:
                // This branch passes the list before the index, matching how the String
                // constructor stores text in target and commands in extra.
                return ImeEditCommand_androidKt.a((String) target, (List) extra, this.index, (TextFieldBuffer) arg);
            default:
                return RecomposeScopeImpl.a((RecomposeScopeImpl) target, this.index, (MutableObjectIntMap) extra, (Composition) arg);
        }
    }
}
