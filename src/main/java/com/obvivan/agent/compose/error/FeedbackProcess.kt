/*
 * Opens the feedback web page named in the cached app config, which is stored in MMKV as a JSON
 * string under "app_config_h5". An empty or undecodable string, or a config with no h5Conf
 * feedback URL, ends the call without opening anything. Decode failures are only logged.
 */
package com.obvivan.agent.compose.error

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.obvivan.agent.R
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.WebUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

/**
 * 点击意见反馈
 *
 */
internal fun ComposeErrorActivity.feedbackProcess() {
    lifecycleScope.launch {
        val string = MMKVManagerCore.decodeString("app_config_h5", "")
        val appConfigH5Response: AppConfigInfoResp? = try {
            string.takeIf { it.isNotEmpty() }?.let {
                // The nullable serializer lets a JSON null decode to null instead of throwing.
                AgentJson.json.decodeFromString(AppConfigInfoResp.serializer().nullable, it)
            }
        } catch (th: Throwable) {
            Log.e("AgentJson", "decode failed, str: " + string + " - " + th.message)
            null
        }
        appConfigH5Response?.h5Conf?.feedback?.also { feedbackUrl ->
            WebUtil.openWebPage(
                contextRef = WeakReference(activity),
                title = getString(R.string.underButtonTextFeedback),
                url = feedbackUrl
            )
        }
    }
}
