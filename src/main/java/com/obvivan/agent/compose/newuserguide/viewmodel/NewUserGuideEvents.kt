/*
 * Groups the new-user guide's user actions as Event objects, nested in NewUserGuideEvents as a
 * namespace.
 */
package com.obvivan.agent.compose.newuserguide.viewmodel

import androidx.compose.ui.text.TextRange
import com.obvivan.agent.compose.base.Event

class NewUserGuideEvents {

    data object PrivacyPolicy : Event

    data object UserAgreementClick : Event

    /**
     * Carries both the edited text and its cursor selection.
     */
    data class UserNameEvent(val userName: String, val selection: TextRange) : Event

    data object UserNameConfirmEvent : Event

    data object OptPlanCancelEvent : Event

    data object OptPlanConfirmEvent : Event

}
