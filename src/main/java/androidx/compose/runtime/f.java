/*
 * Wraps one captured object and a case number into a one-argument function, so eleven unrelated
 * runtime callbacks can share one class. invoke casts the captured object and the argument to the
 * types its case needs, forwards both to a static helper, and returns whatever that helper
 * returns.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import kotlin.jvm.functions.Function1;

// Single-argument function that dispatches to one of several lambda bodies selected by type.
public final class f implements Function1 {
    /**
     * The chosen helper receives this object beside the argument. Its real type must match the
     * cast in the case picked by type, or invoke throws ClassCastException.
     */
    public final Object target;
    public final int type;

    public f(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Any type outside 0 to 9 falls to the default case, which treats target as a
        // SnapshotMutableStateImpl.
        switch (this.type) {
            case 0:
                return NestedContentMap.a((MovableContentStateReference) this.target, (NestedMovableContent) value);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.g((MutableScatterSet) this.target, value);
            case 2:
                return ComposerImpl.c(this.target, value);
            case 3:
                return MovableContentState.a((MovableContentState) this.target, (MovableContentStateReference) value);
            case 4:
                return Recomposer.a((ControlledComposition) this.target, value);
            case 5:
                return Recomposer.g((Recomposer) this.target, (Throwable) value);
            case 6:
                return SnapshotMutableDoubleStateImpl.c((SnapshotMutableDoubleStateImpl) this.target, (Double) value);
            case 7:
                return SnapshotMutableFloatStateImpl.c((SnapshotMutableFloatStateImpl) this.target, (Float) value);
            case 8:
                return SnapshotMutableIntStateImpl.c((SnapshotMutableIntStateImpl) this.target, (Integer) value);
            case 9:
                return SnapshotMutableLongStateImpl.c((SnapshotMutableLongStateImpl) this.target, (Long) value);
            default:
                return SnapshotMutableStateImpl.c((SnapshotMutableStateImpl) this.target, value);
        }
    }
}
