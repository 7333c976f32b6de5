/*
 * Draws one title text with one of five title composables from different screens, chosen by a mode
 * fixed at construction. Compose calls it with a Composer and an Integer. Every branch passes the
 * Composer, the updated flags, and the stored text in that order, and returns Unit.
 */
package com.obvivan.agent.compose.clarify;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.developer.ui.DeveloperUtilsKt;
import com.obvivan.agent.compose.inspiration.InspirationCenterKt;
import com.obvivan.agent.compose.ui.DialogUtilsKt;
import com.obvivan.agent.compose.vm.VmDeviceOperateDialogKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClarifyDialogComposable implements Function2 {
    public final int changedFlags;
    /**
     * Modes 0 to 3 select the clarify, developer, inspiration, and dialog titles. Any other value
     * selects the operate-dialog title.
     */
    public final int mode;
    public final String text;

    public ClarifyDialogComposable(String text, int changedFlags, int mode) {
        this.mode = mode;
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        String text = this.text;
        int changedFlags = this.changedFlags;
        int mode = this.mode;
        Composer composer = (Composer) obj;
        // A null second argument throws in every branch, through getClass or intValue, before any
        // title is drawn.
        Integer integer = (Integer) obj2;
        switch (mode) {
            case 0:
                integer.getClass();
                // The text comes last here, after the Composer and the flags, even though it is
                // the first constructor argument.
                ChatClarifyScreenKt.ClarifyTitle(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), text);
                break;
            case 1:
                integer.getClass();
                DeveloperUtilsKt.DeveloperSectionTitle(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), text);
                break;
            case 2:
                // Modes 2 and 3 unbox the Integer, while modes 0 and 1 only call getClass on it.
                // Either way, a null argument throws before drawing, and the value is never used.
                integer.intValue();
                InspirationCenterKt.InspirationSectionTitle(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), text);
                break;
            case 3:
                integer.intValue();
                DialogUtilsKt.DialogTitle(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), text);
                break;
            // The default branch covers every mode of 4 or more and every negative mode, so an
            // out-of-range mode still draws the operate-dialog title.
            default:
                integer.intValue();
                List list = VmDeviceOperateDialogKt.qualityOptions;
                VmDeviceOperateDialogKt.OperateDialogTitle(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), text);
                break;
        }
        return unit;
    }
}
