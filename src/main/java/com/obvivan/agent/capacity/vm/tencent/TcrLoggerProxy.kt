/*
 * Forwards TCR SDK log calls to VLOG, prefixing each message with "msg = " and dropping verbose
 * calls entirely.
 */
package com.obvivan.agent.capacity.vm.tencent

import com.tencent.tcr.sdk.api.TcrLogger
import com.obvivan.agent.capacity.vlog.VLOG

object TcrLoggerProxy : TcrLogger {

    override fun v(tag: String, msg: String) {}

    override fun d(tag: String, msg: String) {
        // Debug and error pass true as VLOG's extra argument, while info and warn leave it out.
        VLOG.debug(tag, "msg = $msg", true)
    }

    override fun i(tag: String, msg: String) {
        VLOG.info(tag, "msg = $msg")
    }

    override fun w(tag: String, msg: String) {
        VLOG.warn(tag, "msg = $msg")
    }

    override fun e(tag: String, msg: String) {
        VLOG.error(tag, "msg = $msg", true)
    }
}
