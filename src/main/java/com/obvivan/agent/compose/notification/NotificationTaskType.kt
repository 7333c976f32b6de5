/*
 * Models the kinds of notification task as a sealed set of singleton data objects, so a when over
 * them can be exhaustive without an else branch.
 */
package com.obvivan.agent.compose.notification

sealed class NotificationTaskType {

    /**
     * Empty companion, so extensions can be declared on NotificationTaskType.Companion.
     */
    companion object
    /**
     * idle type
     */
    data object Idle : NotificationTaskType()

    /**
     * sensitive operation
     */
    data object Sensitive : NotificationTaskType()

    /**
     * take over
     */
    data object TakeOver : NotificationTaskType()

    /**
     * clarify
     */
    data object Clarify : NotificationTaskType()

    /**
     * interactive
     */
    data object Interact : NotificationTaskType()

    /**
     * failed
     */
    data object Failed : NotificationTaskType()

    /**
     * finish
     */
    data object Finish : NotificationTaskType()
}
