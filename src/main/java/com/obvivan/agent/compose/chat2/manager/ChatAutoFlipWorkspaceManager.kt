package com.obvivan.agent.compose.chat2.manager

class ChatAutoFlipWorkspaceManager {
    /**
     * The helper is built only on the first read of lazyHelper.value.
     */
    val lazyHelper = lazy {
        ChatSplitEventManager()
    }
}
