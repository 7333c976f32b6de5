/*
 * Maps a role name onto the two known chat roles.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class ChatRole {
    data object User : ChatRole()
    data object Assistant : ChatRole()

    companion object {
        /**
         * Any other name, empty included, becomes User.
         */
        fun fromRoleName(role: String): ChatRole = when (role) {
            "user" -> User
            "assistant" -> Assistant
            else -> User
        }
    }
}
