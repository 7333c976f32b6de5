/*
 * One class serves two composables, chosen by $kind, which each constructor fixes. The first
 * constructor sets kind 0 and stores a click callback, so invoke calls ExitTitleBar. The second
 * sets kind 1 and stores a label string in the same Object field, so invoke calls OperateSection.
 * Both paths force the first changed word with bit 0 and pass the second unchanged.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.vm.VmDeviceOperateDialogKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MiniCardLinkListenerImpl implements Function2 {
    public final int $kind;
    /**
     * Declared as Modifier, but the kind 0 constructor always stores a Modifier.Companion, which
     * the kind 0 branch casts back.
     */
    public final Modifier myModifier;
    /**
     * Holds a Function0 for kind 0 and a String for kind 1. invoke casts it by kind, so storing
     * the wrong type for a kind would throw ClassCastException.
     */
    public final Object myOnClickReference;
    public final int myShape;
    public final ComposableLambda myContent;
    public final int myChanged1;
    public final int myChanged1_1;

    public MiniCardLinkListenerImpl(Modifier.Companion modifier, Function0 onClick, int shape, ComposableLambda content, int changed, int changed1) {
        this.$kind = 0;
        this.myModifier = modifier;
        this.myOnClickReference = onClick;
        this.myShape = shape;
        this.myContent = content;
        this.myChanged1 = changed;
        this.myChanged1_1 = changed1;
    }

    /**
     * The parameter order differs from the first constructor: shape comes before the label here,
     * while the callback comes before the shape there.
     */
    public MiniCardLinkListenerImpl(Modifier modifier, int shape, String label, ComposableLambda content, int changed, int changed1) {
        this.$kind = 1;
        this.myModifier = modifier;
        this.myShape = shape;
        this.myOnClickReference = label;
        this.myContent = content;
        this.myChanged1 = changed;
        this.myChanged1_1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Both branches return this same Unit.
        Unit unit = Unit.INSTANCE;
        Object onClickReference = this.myOnClickReference;
        int changed = this.myChanged1;
        switch (this.$kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ComposableLambda content = this.myContent;
                int changed1 = this.myChanged1_1;
                // The casts hold because only the kind 0 constructor leads here, storing a
                // Modifier.Companion and a Function0.
                TitleBarUtilsKt.ExitTitleBar((Modifier.Companion) this.myModifier, (Function0) onClickReference, this.myShape, content, composer, updateChangedFlags, changed1);
                return unit;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                List list = VmDeviceOperateDialogKt.getQualityOptions();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ComposableLambda content = this.myContent;
                int changed1 = this.myChanged1_1;
                // Kind 1 passes the label third. The cast succeeds because the second constructor
                // stored a String there.
                VmDeviceOperateDialogKt.OperateSection(this.myModifier, this.myShape, (String) onClickReference, content, composer, updateChangedFlags, changed1);
                return unit;
            }
        }
    }
}
