/*
 * Restarts one of three assistant-message composables for a captured message, choosing the callee
 * by variant: 0 calls CommonAssistantMessageRender, 1 and 2 both call ChatTaskSource, and any
 * other value calls TaskStepPreview. The composer is cast from the first invoke argument. The
 * second argument is unboxed but its value is dropped, so the mask passed on comes only from the
 * captured flags.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AssistantMessageActionContent implements Function2 {
    /**
     * Branch selector. It is final, so one instance always reaches the same callee.
     */
    public final int variant;
    public final AssistantChatMessage message;
    public final int flags;

    public AssistantMessageActionContent(AssistantChatMessage message, int flags, int variant) {
        this.variant = variant;
        this.message = message;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                {
                    // Bit 0 is set before the conversion. In Compose's calling convention this bit
                    // forces the restarted call to run instead of skipping. For example, captured
                    // flags 6 become 7 before updateChangedFlags.
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.CommonAssistantMessageRender(message, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.ChatTaskSource(message, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.ChatTaskSource(message, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.TaskStepPreview(message, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
