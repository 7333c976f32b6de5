/*
 * Settings-screen events as Event singletons; only ToggleBeta carries data, the new switch state.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event

class ChatSettingEvents {

  /** 点击退出 */
  data object Exit : Event

  /** 点击开发者选项 */
  data object DeveloperOptions : Event

  /** 关闭保存登录数据 */
  data object SaveLoginDataClose : Event

  /** 开启保存登录数据 */
  data object SaveLoginDataOpen : Event

  /** 点击清除所有记录 */
  data object ClickHistoryClear : Event

  /**
   * A plain object rather than a data object, so its toString prints the class name and hash
   * instead of the object name.
   */
  object ClickHistoryClearConfirm: Event

  object ClickHistoryClearCancel: Event

  /** 切换 beta 开关 */
  data class ToggleBeta(val enabled: Boolean) : Event

  /** 确认清除云手机设备 */
  data object ClickClearDeviceConfirm : Event

}
