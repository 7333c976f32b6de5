/*
 * Two-argument counterpart of the one-argument dispatcher: a captured object and a case number
 * pick a static helper. invoke casts target and both arguments to that helper's parameter types
 * before forwarding.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.BufferedChannel;

// Two-argument function that dispatches to one of several lambda bodies selected by type.
public final class h implements Function2 {
    public final Object target;
    public final int type;

    public h(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // Cases 0 and 1 expect a Set and a Snapshot as arguments. Any other type reaches the
        // default, which needs an Integer first argument.
        switch (this.type) {
            case 0:
                return Recomposer$recompositionRunner$2.e((Recomposer) this.target, (Set) first, (Snapshot) second);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.e((BufferedChannel) this.target, (Set) first, (Snapshot) second);
            default:
                return ComposerKt.a((RememberManager) this.target, (Integer) first, second);
        }
    }
}
