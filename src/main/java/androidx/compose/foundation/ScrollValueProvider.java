/*
 * Turns a stored int into a value on demand: mode 0 forwards it to a ScrollKt helper, and any
 * other mode scales it into a fraction between 0 and 1.
 */
package androidx.compose.foundation;

import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ScrollValueProvider implements Function0 {
    public final int mode;
    public final int value;

    public ScrollValueProvider(int value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int mode = this.mode;
        int value = this.value;
        switch (mode) {
            case 0:
                return ScrollKt.a(value);
            default:
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.retryableFailTypes;
                // The divisor is fixed at 300; Math.max keeps it at least 1, so the division never
                // divides by zero.
                int max = Math.max(300, 1);
                // The value is clamped into 0..300 before dividing, so 150 gives 0.5, 450 gives
                // 1.0 and -20 gives 0.0; the outer clamp keeps the float within 0..1.
                return RangesKt.coerceIn((float) RangesKt.coerceIn(value, 0, max) / max, 0.0f, 1.0f);
        }
    }
}
