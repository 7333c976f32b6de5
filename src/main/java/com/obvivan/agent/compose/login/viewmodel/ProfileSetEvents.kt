/*
 * Declares the events the profile setup screen sends, nested inside one holder class.
 */
package com.obvivan.agent.compose.login.viewmodel

import com.obvivan.agent.compose.base.Event

class ProfileSetEvents {
    data object SkipEvent : Event
    data object ProfileSetConfirm : Event
    /**
     * Carries the chosen gender and nickname values as plain strings.
     */
    data class GenderSet(val gender: String) : Event
    data class NickNameSet(val nickName: String) : Event
    data object ClearErrorMessage : Event
}
