package com.obvivan.agent.compose.chat2.manager

class ChatAutoFlipWorkspaceManager {
    /**
     * The map is built only on the first read of lazyHelper.value.
     */
    val lazyHelper = lazy {
        mutableMapOf<String, Boolean>()
    }

    /**
     * Message ids whose workspace page has already been auto-flipped, marked true.
     */
    val flipStates: MutableMap<String, Boolean>
        get() = lazyHelper.value
}
