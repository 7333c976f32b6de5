/*
 * Wraps one of two composable calls as a restartable Function2, replayed with whatever Composer
 * invoke receives. The first constructor sets kind 0 and feeds CardLinkItem; the second sets kind
 * 1 and feeds takeoverBubbleTooltip. payload and extra are typed Object so both argument shapes
 * share the same fields, and invoke casts them back according to kind.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem;
import com.obvivan.agent.compose.vm.ui.VmUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CardLinkContent implements Function2 {
    public final int kind;
    public final float ratio;
    public final Object payload;
    public final Object extra;
    public final int flags;

    /**
     * Kind 0: payload is the link item and extra the Function1 action that invoke later hands to
     * CardLinkItem.
     */
    public CardLinkContent(float ratio, TaskCardLinkItem payload, Function1 extra, int flags) {
        kind = 0;
        this.ratio = ratio;
        this.payload = payload;
        this.extra = extra;
        this.flags = flags;
    }

    /**
     * Kind 1: payload holds the Modifier and extra the tooltip text, so the fields swap roles
     * compared with kind 0.
     */
    public CardLinkContent(Modifier payload, float ratio, String extra, int flags) {
        kind = 1;
        this.payload = payload;
        this.ratio = ratio;
        this.extra = extra;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The casts in each branch must match the constructor that set kind; a TaskCardLinkItem
        // read as a Modifier would throw ClassCastException.
        switch (kind) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                TaskCardLinkItem payload = (TaskCardLinkItem) this.payload;
                Function1 linkAction = (Function1) this.extra;
                ChatCardLinksScreenKt.CardLinkItem(ratio, payload, linkAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                // Same mask handling as kind 0: the lowest bit is set before conversion.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                String extra = (String) this.extra;
                VmUtilsKt.takeoverBubbleTooltip((Modifier) this.payload, ratio, extra, composer, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
