/*
 * Defines the fixed set of commands the web page can send to native code. DeepResearchBridge wraps
 * each decoded payload in one of these subclasses and passes it to its callback. The receiver then
 * switches on the subclass. Because the hierarchy is sealed, a when over BridgeApi can be checked
 * for exhaustiveness, and adding a subclass shows up at each exhaustive when.
 */
package com.obvivan.agent.compose.deepresearch.bridge

import com.obvivan.agent.compose.deepresearch.data.DeepResearchBlobInfo
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingSessionRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingStartRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMicrophonePermissionRequest

/**
 * Cases with no payload are data objects, so each has one instance and a readable toString, while
 * cases with a payload are data classes compared by their fields.
 */
sealed class BridgeApi {
    /**
     * 开始会话
     */
    data class StartMeeting(val request: DeepResearchMeetingStartRequest) : BridgeApi()

    /**
     * 结束会话
     */
    data class EndMeeting(val request: DeepResearchMeetingSessionRequest) : BridgeApi()

    /**
     * 暂停会话
     */
    data class PauseMeeting(val request: DeepResearchMeetingSessionRequest) : BridgeApi()

    /**
     * 继续会话
     */
    data class ResumeMeeting(val request: DeepResearchMeetingSessionRequest) : BridgeApi()

    /**
     * 下载 blob 文件
     */
    data class DownloadBlobFile(val blobInfo: DeepResearchBlobInfo) : BridgeApi()

    /**
     * 检测是否有麦克风权限
     *
     * 如果没有，申请麦克风权限
     */
    data class EnsureMicrophonePermission(
        val request: DeepResearchMicrophonePermissionRequest
    ) : BridgeApi()

    /**
     * 刷新令牌过期
     */
    data object RefreshTokenExpires : BridgeApi()

    /**
     * 关闭页面
     */
    data object CloseWebView : BridgeApi()

    /**
     * 黑名单
     */
    data class AccountSuspension(val code: String, val content: String) : BridgeApi()

    /**
     * 跳转至我的积分页面
     */
    data object OpenMyPointsPage : BridgeApi()
}
