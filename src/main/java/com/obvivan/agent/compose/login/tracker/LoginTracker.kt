/*
 * Reports login and registration funnel events through AgentTracker. Each method fixes its event
 * name, builds the tracker, attaches its parameters and sends them with track(). Every putParam
 * call takes the value first and the key name second. The two one-click methods share the
 * one_click_login event and are told apart by the type parameter.
 */
package com.obvivan.agent.compose.login.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

object LoginTracker {

    fun trackLoginSubmit(registerType: String, failReason: String, isSuccess: Boolean) {
        AgentTracker("login_submit").apply {
            putParam(registerType, "register_type")
            putParam(isSuccess, "is_success")
            putParam(failReason, "fail_reason")
        }.track()
    }

    fun trackRegisterSubmit(registerType: String, failReason: String, isSuccess: Boolean) {
        AgentTracker("register_submit").apply {
            putParam(registerType, "register_type")
            putParam(isSuccess, "is_success")
            putParam(failReason, "fail_reason")
        }.track()
    }

    fun trackRequestVerifyCode(failReason: String, isSuccess: Boolean) {
        AgentTracker("request_verify_code").apply {
            putParam(isSuccess, "is_success")
            putParam(failReason, "fail_reason")
        }.track()
    }

    /**
     * Takes the same parameters as trackRequestVerifyCode but reports them under a separate event
     * name for repeat requests.
     */
    fun trackRequestVerifyCodeAgain(failReason: String, isSuccess: Boolean) {
        AgentTracker("request_verify_code_again").apply {
            putParam(isSuccess, "is_success")
            putParam(failReason, "fail_reason")
        }.track()
    }

    /**
     * Defaults stand for absent values: -1 for failCode and empty strings for channel, operator
     * and reason, so a success call can pass only isSuccess.
     */
    fun trackOneClickLoginPreVerify(
        isSuccess: Boolean,
        channel:String ="",
        operator:String ="",
        failCode: Int = -1,
        failReason:String ="") {
        AgentTracker("one_click_login").apply {
            putParam("pre_verify", "type")
            putParam(isSuccess, "is_success")
            putParam(channel, "one_click_login_channel")
            putParam(operator, "operator")
            putParam(failCode, "fail_code")
            putParam(failReason, "fail_reason")
        }.track()
    }

    fun trackOneClickLoginVerify(
        isSuccess: Boolean,
        operator:String ="",
        failCode:Int = -1,
        failReason:String =""
    ) {
        AgentTracker("one_click_login").apply {
            putParam("verify", "type")
            putParam(isSuccess, "is_success")
            // The verify step always sends an empty channel, so its one_click_login event carries
            // the same keys as the pre_verify event.
            putParam("", "one_click_login_channel")
            putParam(operator, "operator")
            putParam(failCode, "fail_code")
            putParam(failReason, "fail_reason")
        }.track()
    }
}
