/*
 * Opens in-app web pages by packing page settings into an Intent for WebActivity. openWebPage is
 * the general entry point, and openFeedbackPage is a thin caller that reads the feedback URL from
 * cached config JSON before delegating. No state is kept between calls.
 */
package com.obvivan.agent.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.obvivan.agent.R
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.web.WebActivity
import kotlinx.serialization.builtins.nullable

object AgentRouterUtils {

    fun openWebPage(
        title: String,
        url: String,
        rightTitle: String = "",
        rightUrl: String = "",
        useAltColor: Boolean = false,
        syncLoginStatus: Boolean = false
    ) {
        val context: Context = KlCore.getAppContext()
        // The right-side color is a resource id, not a color value; WebActivity receives it under
        // key_right_color.
        val rightColorRes = if (useAltColor) {
            R.color.agent_anticlockwise_rotationcw
        } else {
            R.color.agent_base
        }

        // An empty URL ends the call silently, so no blank web screen is opened.
        if (url.isEmpty()) {
            return
        }

        val intent = Intent(context, WebActivity::class.java).apply {
            // All page options travel inside one nested Bundle stored under key_bundle, so the
            // receiving activity must read that bundle rather than top-level extras.
            val extras = Bundle().apply {
                putString("key_url", url)
                putString("key_title", title)
                putString("key_right_title", rightTitle)
                putString("key_right_url", rightUrl)
                putInt("key_right_color", rightColorRes)
                putBoolean("key_support_go_back", true)
                putBoolean("key_sync_login_status", syncLoginStatus)
            }
            putExtra("key_bundle", extras)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // CLEAR_TOP also clears activities stacked above an existing WebActivity in that task.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        context.startActivitySafely(intent)
    }

    /**
     * 打开意见反馈页；地址取自缓存的 app_config_h5，未配置时不打开
     */
    fun openFeedbackPage() {
        val string = MMKVManagerCore.decodeString("app_config_h5", "")
        val appConfigH5Response: AppConfigInfoResp? = try {
            string.takeIf { it.isNotEmpty() }?.let {
                // The nullable serializer lets the literal JSON null decode to null rather than
                // throwing.
                AgentJson.json.decodeFromString(AppConfigInfoResp.serializer().nullable, it)
            }
        } catch (th: Throwable) {
            // Malformed cached JSON is logged and treated like a missing config, so the page is
            // simply not opened.
            Log.e("AgentJson", "decode failed, str: " + string + " - " + th.message)
            null
        }
        appConfigH5Response?.h5Conf?.feedback?.takeIf { it.isNotEmpty() }?.let { feedbackUrl ->
            openWebPage(
                title = KlCore.getAppContext().getString(R.string.underButtonTextFeedback),
                url = feedbackUrl
            )
        }
    }
}
