/*
 * Writes four login-related cookies for one URL into the shared WebView CookieManager and flushes
 * them to storage. It then logs only the cookie names, never the values, now stored for that URL.
 */
package com.obvivan.agent.capacity.hybrid

import android.webkit.CookieManager

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.capacity.vlog.VLOG

/**
 * 混合开发-web cookie相关
 */
object AgentWebCookie {

    /**
     * 为指定url设置通用cookie并刷新
     */
    fun setCommonCookie2(url: String) {
        // An empty URL writes and logs nothing.
        if (url.isNotEmpty()) {
            val cookieMaps = mapOf(
                "device_id" to VolcanoAppLog.getDid2(),
                "user_id" to AgentAccount.getUserInfo().userId,
                "access_token" to AgentAccount.accessTokenState.value,
                "refresh_token" to AgentAccount.refreshTokenState.value,
            )

            // Each pair becomes its own "name=value; " string, since setCookie takes one cookie
            // per call.
            cookieMaps.map{ kv ->
                val cookie = "${kv.key}=${kv.value}; "

                // 仅记录cookie名称，不记录值
                VLOG.log("AgentWebCookie", "setCommonCookie()-->map cookie:${kv.key}", true)

                cookie
            }.forEach { cookie ->
                CookieManager.getInstance().setCookie(url, cookie)

                VLOG.log("AgentWebCookie", "setCommonCookie()-->set cookie~", true)
            }

            CookieManager.getInstance().flush()

            VLOG.log("AgentWebCookie", "setCommonCookie()-->flush~", true)

            // Keeps only the names: "device_id=a; user_id=7" is split on ";", and each part is cut
            // before "=" and trimmed, giving [device_id, user_id]; a null cookie string logs null.
            val cookieNames = CookieManager.getInstance().getCookie(url)
                ?.split(";")
                ?.map { it.substringBefore("=").trim() }
            VLOG.log("AgentWebCookie", "setCommonCookie()-->set cookies:$cookieNames", true)

        }
    }

    /**
     * 同步登录态到指定url：登录相关cookie（token、用户id、设备id）与通用cookie相同
     */
    fun syncLoginCookie(url: String) {
        setCommonCookie2(url)
    }
}
