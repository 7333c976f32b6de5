/*
 * Groups marker events for the privacy policy link, the user terms link and the user's consent
 * choices.
 */
package com.obvivan.agent.compose.splash.viewmodel

import com.obvivan.agent.compose.base.Event

class SplashEvents(
) {
    object PrivacyPolicy : Event
    object UserTerms : Event
    object PrivacyAgree : Event 
    object PrivacyDisagree : Event
}
