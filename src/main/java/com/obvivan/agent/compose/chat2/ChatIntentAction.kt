/*
 * Runs one of several chat screen actions, chosen by an integer branch, against the state holders
 * of a captured ChatIntent. Invoking it takes no arguments and returns a Boolean for branch 0, the
 * current state value for branches 3 and 4, and Unit for every other branch, so a caller must know
 * which branch it was built with.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.R
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.ui.PullState
import com.obvivan.agent.util.ToastViewUtils

class ChatIntentAction(
    val intent: ChatIntent, // 闭包捕获的变量
    val branch: Int // 选择执行哪个分支
) : () -> Any? {
  /**
   * Branches 5, 7 and 9 behave the same, and so do 6, 8 and every number outside 0 to 9.
   */
  override operator fun invoke(): Any? {
    return when(branch) {
      0 -> {
        // 最后一条消息不在发送中、或已接收完成时才可继续
        when (val message = intent.messageList.lastOrNull()) {
          // An empty message list allows continuing, and so does a last message of any type other
          // than the two checked.
          null -> true
          is UserChatMessage -> message.messageState.value != UserMessageState.Sending
          is AssistantChatMessage -> message.messageState.value == AssistantMessageState.Received
          else -> true
        }
      }
      1 -> {
        // Branches 1 and 2 switch the history refresh state between Pulling and Idle.
        intent.chatHistoryRefreshUiState.value = PullState.Pulling
        Unit
      }
      2 -> {
        intent.chatHistoryRefreshUiState.value = PullState.Idle
        Unit
      }
      3 -> {
        // Branches 3 and 4 only read the state and change nothing.
        intent.chatScreenPagerState.value
      }
      4 -> {
        intent.softwareKeyboardState.value
      }
      5 -> {
        intent.showExtendDurationDialog.value = false
        Unit
      }
      6 -> {

          // After the toast with the lock text, both expire-dialog flags are set together: the
          // show flag becomes false and the hide flag becomes true.
          ToastViewUtils.showToast(6, agentApplication.resources.getString(R.string.chat_expire__toast_of_lock_vm))
          intent.showExpireVmCustomDialog.value = false
          intent.hideExpireVmCustomDialog.value = true
          Unit

      }
      7 -> {
        intent.showExtendDurationDialog.value = false
        Unit

      }
      8 -> {

          val toastText = agentApplication.resources.getString(R.string.chat_expire__toast_of_lock_vm)
          ToastViewUtils.showToast(6, toastText)
          intent.showExpireVmCustomDialog.value = false
          intent.hideExpireVmCustomDialog.value = true
          Unit

      }
      9 -> {
        intent.showExtendDurationDialog.value = false
        Unit

      }
      else -> {

          ToastViewUtils.showToast(6, agentApplication.resources.getString(R.string.chat_expire__toast_of_lock_vm))
          intent.showExpireVmCustomDialog.value = false
          intent.hideExpireVmCustomDialog.value = true
          Unit

      }
    }
  }
}
