/*
 * Serves as an (Event) -> Unit callback that hands every incoming Event directly to
 * NewUserGuideViewModel.take.
 */
package com.obvivan.agent.compose.newuserguide

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideViewModel

internal class UserAgreementBtnOnEvent(private val model: NewUserGuideViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        model.take(event)
    }
}
