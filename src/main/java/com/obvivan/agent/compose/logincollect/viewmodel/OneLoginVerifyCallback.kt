/*
 * Handles the real-time verify started by a login tap. On success it tracks the operator and hands
 * opToken, token and operator to the view model's token exchange. On failure it shows the SDK
 * message, or a default text when the message is null, and then logs and tracks the error code.
 */
package com.obvivan.agent.compose.logincollect.viewmodel

import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.VerifyResult
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.login.tracker.LoginTracker
import com.obvivan.agent.util.ToastViewUtils

/**
 * 一键登录实时取号回调
 */
class OneLoginVerifyCallback(private val viewModel: LoginCollectViewModel) :
    OperationCallback<VerifyResult>() {
    override fun onComplete(result: VerifyResult) {
        LoginTracker.trackOneClickLoginVerify(
            isSuccess = true,
            operator = result.operator,
            failCode = 0
        )
        // The success event is tracked before the exchange, so it records only the verify step,
        // not the server login.
        viewModel.oneClickLogin(result.opToken, result.token, result.operator)
    }

    override fun onFailure(e: VerifyException) {
        ToastViewUtils.showToast(6, e.message ?: "一键登录失败")
        VLOG.e(viewModel.TAG, "一键登录实时取号失败信息${e.message}----${e.code}", true)
        LoginTracker.trackOneClickLoginVerify(
            isSuccess = false,
            failCode = e.code,
            failReason = e.message ?: "Unknown error"
        )
    }
}
