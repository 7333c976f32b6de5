/*
 * Declares the clarify screen's events as nested types: picker requests and results, option and
 * text edits keyed by item index, and payload-free confirm, dismiss and permission-bar swipe.
 */
package com.obvivan.agent.compose.clarify.viewmodel

import com.obvivan.agent.compose.base.Event

class ClarifyEvents {
    /**
     * Request and Picked types share itemIndex, so a chosen date or time can be routed back to its
     * item.
     */
    data class ClarifyDatePickRequest(val itemIndex: Int, val initDate: String, val enable: Boolean) : Event
    data class ClarifyTimePickRequest(val itemIndex: Int, val initTime: String, val enable: Boolean) : Event

    data class ClarifyDatePicked(val itemIndex: Int, val date: String) : Event
    data class ClarifyTimePicked(val itemIndex: Int, val time: String) : Event

    data object ClarifyConfirm : Event
    data object ClarifyDismiss : Event

    data object SwipePermissionBar : Event

    data class ClarifyCheckboxChange(val itemIndex: Int, val optionIndex: Int, val checked: Boolean) : Event
    data class ClarifyRadioChange(val itemIndex: Int, val optionIndex: Int) : Event
    data class ClarifyTextChange(val itemIndex: Int, val text: String) : Event

}
