package com.obvivan.agent.capacity.vlog

import android.util.Log

/**
 * The app's logger. Every line goes to android.util.Log under the caller's tag.
 *
 * The Boolean flag marks a line worth keeping: a flagged line is written in every build, an
 * unflagged one only while isDebug is on. Lines that carry a Throwable are always written, with
 * the stack trace appended.
 *
 * The one-letter members are short forms used across the app; each forwards to a named member.
 */
object VLOG {

    /**
     * Set once from AgentApplication; false until then, so unflagged lines are dropped early on.
     */
    @JvmStatic
    var isDebug: Boolean = false

    @JvmStatic
    fun log(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.DEBUG, tag, msg, logToFile)

    @JvmStatic
    fun logDetail(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.VERBOSE, tag, msg, logToFile)

    @JvmStatic
    fun write(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.DEBUG, tag, msg, logToFile)

    @JvmStatic
    fun debug(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.DEBUG, tag, msg, logToFile)

    @JvmStatic
    fun info(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.INFO, tag, msg, logToFile)

    @JvmStatic
    fun logInfo(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.INFO, tag, msg, logToFile)

    @JvmStatic
    fun warn(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.WARN, tag, msg, logToFile)

    @JvmStatic
    fun warning(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.WARN, tag, msg, logToFile)

    @JvmStatic
    fun error(tag: String, msg: String?, logToFile: Boolean = false) = print(Log.ERROR, tag, msg, logToFile)

    /**
     * Always written, with the stack trace of tr.
     */
    @JvmStatic
    fun error(tag: String, msg: String?, tr: Throwable?) = print(Log.ERROR, tag, msg, true, tr)

    @JvmStatic
    fun logError(tag: String, msg: String?, tr: Throwable?) = error(tag, msg, tr)

    @JvmStatic
    fun exception(tag: String, msg: String?, tr: Throwable?) = error(tag, msg, tr)

    @JvmStatic
    fun a(tag: String, msg: String?, logToFile: Boolean = false) = log(tag, msg, logToFile)

    @JvmStatic
    fun b(tag: String, msg: String?, tr: Throwable?) = error(tag, msg, tr)

    @JvmStatic
    fun c(tag: String, msg: String?, logToFile: Boolean = false) = info(tag, msg, logToFile)

    @JvmStatic
    fun d(tag: String, msg: String?, isSend: Boolean = false) = debug(tag, msg, isSend)

    @JvmStatic
    fun de(tag: String, msg: String?, logToFile: Boolean = false) = error(tag, msg, logToFile)

    @JvmStatic
    fun e(tag: String, msg: String?, show: Boolean = false) = error(tag, msg, show)

    @JvmStatic
    fun e(tag: String, msg: String?, tr: Throwable?) = error(tag, msg, tr)

    @JvmStatic
    fun f(tag: String, msg: String?, logToFile: Boolean = false) = info(tag, msg, logToFile)

    @JvmStatic
    fun i(tag: String, msg: String?, sync: Boolean = false) = info(tag, msg, sync)

    @JvmStatic
    fun w(tag: String, msg: String?, sync: Boolean = false) = warn(tag, msg, sync)

    /**
     * Drops the line when it is unflagged and isDebug is off. A null message is written as "null".
     */
    private fun print(priority: Int, tag: String, msg: String?, keep: Boolean, tr: Throwable? = null) {
        if (!keep && !isDebug) return
        val text = if (tr == null) msg.toString() else msg + "\n" + Log.getStackTraceString(tr)
        Log.println(priority, tag, text)
    }
}
