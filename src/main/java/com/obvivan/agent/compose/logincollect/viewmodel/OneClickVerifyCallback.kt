/*
 * Receives the carrier pre-verification result. On success, it copies the phone number and carrier
 * privacy name and link into the shared LoginIntent, which lets a later login tap proceed to
 * verify and fills the privacy-link page. On failure, it only logs and tracks the code and
 * message, leaving mobPhone as it was, so a login tap then shows the failure toast.
 */
package com.obvivan.agent.compose.logincollect.viewmodel

import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.login.tracker.LoginTracker

class OneClickVerifyCallback(private val viewModel: LoginCollectViewModel) :
    OperationCallback<PreVerifyResult>() {
    override fun onComplete(result: PreVerifyResult) {
        val phoneNum = result.securityPhone
        val privacyUrl = result.uiElement.privacyUrl
        val privacyName = result.uiElement.privacyName
        viewModel.intent.mobPhone.value = phoneNum
        viewModel.intent.mobPrivacyUrl.value = privacyUrl
        viewModel.intent.mobPrivacyName.value = privacyName
        // 预取号成功
        LoginTracker.trackOneClickLoginPreVerify(
            isSuccess = true,
            channel = result.channel,
            operator = result.operator,
            failCode = 0
        )
    }

    override fun onFailure(e: VerifyException) {
        VLOG.e(viewModel.TAG, "一键登录预取号失败信息${e.message}----${e.code}", true)
        LoginTracker.trackOneClickLoginPreVerify(
            isSuccess = false,
            failCode = e.code,
            failReason = e.message ?: "Unknown error"
        )
    }
}
