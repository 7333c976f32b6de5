/*
 * Models the lifecycle of an assistant reply as six singleton states, each carrying a label taken
 * from the TypeLabel constants. The annotation restricts those labels to six fixed strings.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.annotation.StringDef

sealed class AssistantMessageState(
    val label: String,
) {
    @TypeLabel
    data object Idle : AssistantMessageState(label = TypeLabel.IDLE)

    @TypeLabel
    data object Waiting : AssistantMessageState(label = TypeLabel.WAITING)

    @TypeLabel
    data object Thinking : AssistantMessageState(label = TypeLabel.THINKING)

    @TypeLabel
    data object Receiving : AssistantMessageState(label = TypeLabel.RECEIVING)

    @TypeLabel
    data object Received : AssistantMessageState(label = TypeLabel.RECEIVED)

    @TypeLabel
    data object Failed : AssistantMessageState(label = TypeLabel.FAILED)

    /**
     * Compares against the two singleton objects, so only Received and Failed count as finished;
     * Idle, Waiting, Thinking and Receiving do not.
     */
    val isTerminal: Boolean
        get() {
            return this == Received || this == Failed
        }

    /**
     * Source retention means lint can flag any other string used where TypeLabel is applied, while
     * nothing is kept at runtime.
     */
    @StringDef(value = [TypeLabel.IDLE, TypeLabel.WAITING, TypeLabel.THINKING, TypeLabel.RECEIVING, TypeLabel.RECEIVED, TypeLabel.FAILED])
    @Retention(AnnotationRetention.SOURCE)
    annotation class TypeLabel {
        companion object {
            const val IDLE = "idle"
            const val WAITING = "waiting"
            const val THINKING = "thinking"
            const val RECEIVING = "receiving"
            const val RECEIVED = "received"
            const val FAILED = "failed"
        }
    }
}
