package com.obvivan.agent.compose.vm;

import androidx.compose.ui.unit.Density;

import java.util.Set;

import kotlin.jvm.functions.Function0;

// Returns the pixel size of 1dp (selector 0) or 12dp (other selectors) for the captured density.
public final class DensityPxProvider implements Function0 {
    public final int selector;
    public final Density density;

    public DensityPxProvider(Density density, int selector) {
        this.selector = selector;
        this.density = density;
    }

    /**
     * Converts on every call with the captured density, so the result follows that density's
     * scale. For example, at density 2.0, selector 0 returns 2.0f and other selectors return
     * 24.0f.
     */
    @Override
    public final Object invoke() {
        Density density = this.density;
        switch (selector) {
            case 0: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                // Dp.toPx is the dp value times the density's scale.
                return 1 * density.getDensity();
            }

            default: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                // Dp.toPx is the dp value times the density's scale.
                return 12 * density.getDensity();
            }
        }
    }
}
