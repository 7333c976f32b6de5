/*
 * Groups the user-guide events as singleton Event objects that screens send to
 * UserGuideViewModel.handleEvents, which opens settings pages, navigates, or rechecks permissions
 * on resume.
 */
package com.obvivan.agent.compose.userguide.viewmodel

import com.obvivan.agent.compose.base.Event

class UserGuideEvent {
    data object AcPermissionGuide : Event
    data object FloatingPermissionGuide : Event
    data object RequestAcPermission : Event
    data object RequestFloatingPermission : Event
    data object PermissionCompleted : Event
    data object UserGuidePopBack : Event
    data object MainScreenResume : Event
    data object AcScreenResume : Event
    data object FloatingScreenResume : Event
}
