/*
 * Re-draws the tips shown when an app is not installed for one captured ActionItem. Called with a
 * Composer, it passes the item and an adjusted change mask to
 * ChatAgentExecuteItemKt.AgentNotInstalledAppTips and returns Unit.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chattask.data.ActionItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionItemComposable implements Function2 {
    public final int kind;
    public final ActionItem actionItem;
    public final int changed;

    public ActionItemComposable(ActionItem actionItem, int changed, int kind) {
        this.kind = kind;
        this.actionItem = actionItem;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Case 0 and the default make the identical call, so every kind value draws the same tips.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // OR-ing 1 sets the lowest bit of the captured mask, so changed 0 becomes 1 and
                // changed 6 becomes 7 before updateChangedFlags rewrites it for the call.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatAgentExecuteItemKt.AgentNotInstalledAppTips(this.actionItem, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatAgentExecuteItemKt.AgentNotInstalledAppTips(this.actionItem, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
