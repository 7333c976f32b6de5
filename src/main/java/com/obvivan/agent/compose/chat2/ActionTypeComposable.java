/*
 * Re-draws one agent action entry. Called with a Composer, it hands the captured ActionType and an
 * adjusted change mask to ChatAgentExecuteItemKt.AgentActionItem and returns Unit.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chattask.data.ActionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionTypeComposable implements Function2 {
    public final int kind;
    public final ActionType actionType;
    public final int changed;

    public ActionTypeComposable(ActionType actionType, int changed, int kind) {
        this.kind = kind;
        this.actionType = actionType;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Both branches make the same call, so the kind value never changes what is drawn.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // With changed 4, OR-ing 1 gives 5; updateChangedFlags then derives the value
                // passed as the composable's last argument.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatAgentExecuteItemKt.AgentActionItem(this.actionType, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatAgentExecuteItemKt.AgentActionItem(this.actionType, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
