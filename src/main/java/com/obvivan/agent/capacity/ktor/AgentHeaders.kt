/*
 * Builds the common header set attached to agent HTTP requests: JSON content type and user agent,
 * user and tracking identifiers, a timestamp-based MD5 signature, and version, channel and VM-type
 * values. Each buildHeaders call takes a fresh timestamp and signs it, so two calls can yield
 * different signatures.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.abtest.AgentVmType
import com.obvivan.agent.capacity.abtest.AgentVmType.VmDeviceType.Ali
import com.obvivan.agent.capacity.abtest.AgentVmType.VmDeviceType.Tencent
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.util.MD5
import io.ktor.http.ContentType
import io.ktor.util.StringValues

object AgentHeaders {

    /**
     * The app id and key both feed the signature, so changing either changes every X-Auth-Sign
     * value.
     */
    private const val APP_ID = "YOUR_APP_ID"
    private const val APP_VERSION = "2.0.19"
    private const val APP_OS = "android"
    private const val APP_KEY = "YOUR_APP_KEY"

    /** 基础header：Content-Type 与 User-Agent */
    private fun buildHeaderMethod(): StringValues {
        return StringValues.build {
            append("Content-Type", ContentType.Application.Json.toString())
            append("User-Agent", "autoglm_app/1.0")
        }
    }

    /** 公共HEADERS */
    fun buildHeaders(): StringValues {
        val timestamp = System.currentTimeMillis().toString()

        val platformHeaders = buildHeaderMethod()

        return StringValues.build {
            // Base headers go first; appending a name that already exists adds a second value
            // rather than replacing the first.
            appendAll(platformHeaders)

            // 前置常规header
            append("X-Agent-UserId", AgentAccount.userInfo.userId)
            // The Did and Ssid values are read from VolcanoAppLog on each call, so they reflect
            // whatever it holds at build time.
            append("X-Agent-VolcanoDid", VolcanoAppLog.getDid2())
            append("X-Agent-VolcanoSsid", VolcanoAppLog.getSsid2())

            // 签名用的header
            append("X-Auth-TimeStamp", timestamp)
            append("X-Auth-Appid", APP_ID)
            // Sign is the MD5 hex of "appId&timestamp&key" and must use the timestamp sent above.
            append("X-Auth-Sign", MD5.md5Hex("$APP_ID&$timestamp&$APP_KEY"))
            append("X-Agent-OS", APP_OS)

            // 业务相关header
            append("X-Agent-Version", APP_VERSION)
            append("X-Agent-ChannelId", "office")

            // 配置为 "tencent" 时使用腾讯云手机，否则默认阿里云手机
            val vmType = if (AgentVmType.state.value == "tencent") Tencent else Ali
            append("X-Vm-Type", if (vmType == Ali) "aliphone" else "tencentphone")
        }
    }
}
