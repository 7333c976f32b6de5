/*
 * Holds the arguments of one assistant task status tag. When invoked with a Composer and an
 * Integer, it redraws that tag through ChatListKtKt, and the selector picks which of four tag
 * composables runs. Every branch passes the same modifier, task type, text and composer; only the
 * target function differs. The Integer is only unboxed, so a null second argument throws
 * NullPointerException, and a non-Composer first argument fails the cast.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chattask.data.TaskType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatListTaskLambda
implements Function2 {
    public final int selector;
    /**
     * Typed as Modifier.Companion, so only the bare companion modifier can be stored here, never a
     * chained modifier.
     */
    public final Modifier.Companion modifier;
    public final TaskType taskType;
    public final String text;
    public final int flags;

    public ChatListTaskLambda(Modifier.Companion companion, TaskType taskType, String text, int flags, int selector) {
        this.selector = selector;
        this.modifier = companion;
        this.taskType = taskType;
        this.text = text;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        String text = this.text;
        TaskType taskType = this.taskType;
        Modifier.Companion modifier = this.modifier;
        int selector = this.selector;
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        // Selector 0 renders the finish tag, 1 the failed tag and 2 the stopped tag. Any other value
        // renders the VM error tag.
        switch (selector) {
            default: {
                // Each branch computes the same value. For example, stored flags of 0 give 1 | 0 =
                // 1 as the input to updateChangedFlags.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatListKtKt.AssistantTaskVmErrorTag(modifier, taskType, text, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatListKtKt.AssistantTaskStoppedTag(modifier, taskType, text, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatListKtKt.AssistantTaskFailedTag(modifier, taskType, text, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 0:
        }
        // The flags always get bit 0 set before updateChangedFlags, so the restarted finish tag is
        // invoked as forced.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
        ChatListKtKt.AssistantTaskFinishTag(modifier, taskType, text, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
