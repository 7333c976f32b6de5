package com.obvivan.agent.compose.logincollect.viewmodel

import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.login.tracker.LoginTracker

/**
 * Handles the pre-verification result. The phone and privacy fields it sets gate oneClickLogin and
 * the privacy link.
 */
class OneClickVerifyCallback(private val viewModel: LoginCollectViewModel) :
    OperationCallback<PreVerifyResult>() {
    override fun onComplete(result: PreVerifyResult) {
        val phoneNum = result.securityPhone
        val privacyUrl = result.uiElement.privacyUrl
        val privacyName = result.uiElement.privacyName
        // A non-empty phone here lets oneClickLogin go on to verify.
        viewModel.intent.securityPhone.value = phoneNum
        viewModel.intent.privacyUrl.value = privacyUrl
        viewModel.intent.privacyName.value = privacyName
        // 预取号成功
        LoginTracker.trackOneClickLoginPreVerify(
            errorCode = 0,
            errorLevel = 24,
            channel = result.channel,
            operator = result.operator,
            errorMessage = null,
            success = true
        )
    }

    /**
     * On failure the fields stay empty, so tapping login shows the failure toast.
     */
    override fun onFailure(e: VerifyException) {
        VLOG.e(viewModel.TAG, "一键登录预取号失败信息${e.message}----${e.code}", true)
        LoginTracker.trackOneClickLoginPreVerify(
            errorCode = e.code,
            errorLevel = 6,
            channel = null,
            operator = null,
            errorMessage = e.message ?: "Unknown error",
            success = false
        )
    }
}
