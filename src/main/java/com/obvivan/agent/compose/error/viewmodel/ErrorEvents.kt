/*
 * Marker events for the error screen's view model: two permission requests, back, and feedback.
 */
package com.obvivan.agent.compose.error.viewmodel

import com.obvivan.agent.compose.base.Event

class ErrorEvents {

    // Intent
    object RequestAcPermission : Event

    object RequestFloatingPermission : Event

    object BackOrExit : Event
    object Feedback : Event

}
