/*
 * Holds privacy notice text and whether to show it; absent keys give empty text and false.
 */
package com.obvivan.agent.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrivacyNotice(
  // 隐私提示内容
  @SerialName("privacy_notice")
  val privacyNotice: String = "",
  //是否展示
  @SerialName("is_show")
  val isShow: Boolean = false
)
