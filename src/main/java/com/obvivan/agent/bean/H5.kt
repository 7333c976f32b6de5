/*
 * Carries a set of web page addresses and a preload-webview flag stored as text, decoded by
 * kotlinx.serialization from snake_case keys. The feedback field has no SerialName, so its key is
 * its own property name, and any missing key falls back to an empty string.
 */
package com.obvivan.agent.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class H5(
  //隐私政策
  @SerialName("privacy_policy")
  val policy: String = "",
  //用户协议
  @SerialName("user_terms")
  val protocol: String = "",
  //反馈页面
  val feedback: String = "",
  //深度研究主页
  @SerialName("dr_host")
  val deepResearchMainUrl: String = "",
  //个人信息收集清单
  @SerialName("user_info_list")
  val userInfoList: String = "",
  //开发者计划
  @SerialName("user_developer_plan")
  val userDeveloperPlan: String = "",
  //第三方
  @SerialName("third_party_info_list")
  val thirdPartyInfoList: String = "",
  //是否预加载webview
  @SerialName("android_preload_webview")
  val androidPreloadWebView: String = ""
)
