/*
 * Holds the arguments and changed flags of one VmDeviceDefaultOperateDialog call so that Compose
 * can run it again. invoke reads the Composer from its first argument, rebuilds the mask and
 * passes every stored value through in the original parameter order.
 */
package com.obvivan.agent.compose.vm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose lambda that calls VmDeviceDefaultOperateDialog again with the captured arguments.
public final class VmDeviceOperateDialogRecomposer implements Function2 {
    /**
     * Field order follows the parameter order of VmDeviceDefaultOperateDialog, so the constructor,
     * the fields and the call must change together if that signature changes.
     */
    public final long value;
    public final int level;
    public final boolean visible;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final boolean enabled;
    public final Function1 onChange;
    public final Function1 onValueChange;
    public final Function0 onClose;
    public final int flags;

    public VmDeviceOperateDialogRecomposer(long value, int level, boolean visible, Function0 onDismiss, Function1 onSelect, boolean enabled, Function1 onChange, Function1 onValueChange, Function0 onClose, int flags) {
        this.value = value;
        this.level = level;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.onChange = onChange;
        this.onValueChange = onValueChange;
        this.onClose = onClose;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        ((Integer) i).intValue();
        // Reading the static field initializes VmDeviceOperateDialogKt.
        List qualityOptions = VmDeviceOperateDialogKt.getQualityOptions();
        // Setting bit 0 marks this call as forced for Compose; updateChangedFlags then adapts the
        // saved mask for the rerun.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        VmDeviceOperateDialogKt.VmDeviceDefaultOperateDialog(value, level, visible, onDismiss, onSelect, enabled, onChange, onValueChange, onClose, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
