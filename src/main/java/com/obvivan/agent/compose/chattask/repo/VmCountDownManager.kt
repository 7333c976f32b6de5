package com.obvivan.agent.compose.chattask.repo

import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatCountDownCore

/**
 * Counts down the seconds left on the device lease. The core is built lazily, on first use.
 */
class VmCountDownManager {
    val countDownCore: Lazy<ChatCountDownCore> = lazy { ChatCountDownCore() }
}
