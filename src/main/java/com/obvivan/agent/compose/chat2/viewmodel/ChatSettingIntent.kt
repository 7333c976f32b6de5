package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.main.data.ConfInfo

/** ChatSetting Intent：保存登录数据开关状态 + 历史记录清除弹框 + agent介绍 */
data class ChatSettingIntent(

  /** 保存登录数据开关状态 */
  val saveLoginState: MutableState<Boolean> = mutableStateOf(AgentAccount.config2.saveVmData == 1),

  /** 历史记录清除弹框状态 */
  val showHistoryClearDialog: MutableState<Boolean> = mutableStateOf(false),

  /** agent介绍 */
  val agentIntroduction: MutableState<ConfInfo?> = mutableStateOf(null),

  /** 历史记录清除成功次数，每次清除成功加一 */
  val clearChatHistory: MutableState<Int> = mutableStateOf(0),

  /** beta 开关状态 */
  val betaEnabled: MutableState<Boolean> = mutableStateOf(false),
) : BaseIntent()
