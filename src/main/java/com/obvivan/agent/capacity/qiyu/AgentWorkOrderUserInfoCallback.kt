/*
 * Wraps a completion lambda as a RequestCallback. Each outcome is logged through VLOG under the
 * AgentWorkOrder tag, but onComplete runs only on success, so failures and exceptions give the
 * caller no signal.
 */
package com.obvivan.agent.capacity.qiyu

import com.qiyukf.nimlib.sdk.RequestCallback
import com.obvivan.agent.capacity.vlog.VLOG

class AgentWorkOrderUserInfoCallback(private val onComplete: () -> Unit) : RequestCallback<Void> {

    override fun onSuccess(param: Void?) {
        VLOG.e("AgentWorkOrder", "onSuccess", false)
        onComplete()
    }

    override fun onFailed(code: Int) {
        VLOG.e("AgentWorkOrder", "onFailed${code}", false)
    }

    override fun onException(exception: Throwable?) {
        VLOG.e("AgentWorkOrder", "onException${exception?.message}", false)
    }
}
