/*
 * Returns one value per integer kind, acting as a no-argument function that a caller can hold and
 * evaluate on demand. Each call to invoke runs its branch again. Depending on the kind, it builds
 * new managers, view models, maps or coroutine scopes, modifiers sized from login width constants
 * or the screen width, or a page URL read from stored config. Kinds 13 and 14 fire a tracker event
 * for its side effect. Nothing is cached between calls, and several kinds, plus every unlisted
 * kind, throw instead of returning.
 */
package com.obvivan.agent.capacity.markdown.compose

import android.util.Log
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.abtest.AgentVmType
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.markdown.compose.components.markdownComponents
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.ali.AliVmManager
import com.obvivan.agent.capacity.vm.tencent.TencentVmManager
import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatCountDownCore
import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatTaskCountDownManager
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointViewModel
import com.obvivan.agent.compose.chat2.manager.ChatAutoFlipWorkspaceManager
import com.obvivan.agent.compose.deepresearch.biz.download.DeepResearchBlobFileDownloadHandler
import com.obvivan.agent.compose.ui.LoginCompactWidth
import com.obvivan.agent.compose.ui.LoginSwitchWidth
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.serialization.builtins.nullable

/** Builds default values and lazily created instances, selected by [kind]. */
class DefaultValueFactory(val kind: Int) : Function0<Any?> {
    /**
     * Because nothing is cached, kinds that create objects return a new instance on every call,
     * and kinds 13 and 14 send another tracker event each time.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> markdownComponents()
            // error() throws IllegalStateException, so this kind never yields a value.
            1 -> error("No local MarkdownAnimations")
            // The argument 1 selects the numbered-marker branch of ListBulletHandler.
            2 -> ListBulletHandler(1)
            3 -> {
                // Only the exact string "tencent" selects the Tencent type; any other state value
                // falls back to Ali.
                val deviceType = if (AgentVmType.state.value == "tencent") AgentVmType.VmDeviceType.Tencent else AgentVmType.VmDeviceType.Ali
                // AliVmManager is constructed anew on each call, while TencentVmManager is
                // referenced without a constructor call.
                if (deviceType == AgentVmType.VmDeviceType.Ali) AliVmManager() else TencentVmManager
            }
            // Kinds 4 and 6 yield Unit, and kind 5 yields the integer 2.
            4 -> Unit
            5 -> 2
            6 -> Unit
            7 -> LinkedHashMap<Any?, Any?>()
            // Each scope gets its own Job, so cancelling one scope leaves the others running; with
            // a plain Job, a failing child coroutine cancels the whole scope.
            8 -> kotlinx.coroutines.CoroutineScope(Job() + kotlinx.coroutines.Dispatchers.IO)
            9 -> ChatCountDownCore()
            10 -> kotlinx.coroutines.CoroutineScope(Job() + kotlinx.coroutines.Dispatchers.Main)
            11 -> MinePointViewModel()
            12 -> ChatAutoFlipWorkspaceManager()
            13 -> {
                // The event is built, given the flag true and sent at once; the branch then
                // returns Unit, so the call is made only for this side effect.
                AgentTracker("event_network").apply {
                    putParam("network_available", "type")
                    putParam(true, "is_network_available")
                    track()
                }
                Unit
            }
            14 -> {
                // Mirrors kind 13 with the flag false.
                AgentTracker("event_network").apply {
                    putParam("network_available", "type")
                    putParam(false, "is_network_available")
                    track()
                }
                Unit
            }
            // Kinds 15 and 17 repeat kinds 8 and 10: an IO scope and a Main scope, each with a
            // fresh Job.
            15 -> CoroutineScope(Job() + Dispatchers.IO)
            16 -> ChatTaskCountDownManager()
            17 -> CoroutineScope(Job() + Dispatchers.Main)
            18 -> ChatCountDownCore()
            19 -> {
                // The default depends only on the debug environment flag and is returned whenever
                // stored config gives no usable URL.
                val defaultUrl = if (AgentEnvConfig.isDebugEnv()) "http://203.0.113.10:90/" else "https://main.example/"
                val key = "app_config_h5"
                // A missing key yields the empty default, which skips decoding below.
                val str = MMKVManagerCore.decodeString(key, "")
                val appConfigInfoResp = try {
                    // The nullable serializer also maps stored JSON null to null; any decode
                    // exception is caught, logged with the raw string, and treated as no config.
                    if (str.isNotEmpty()) AgentJson.json.decodeFromString(AppConfigInfoResp.serializer().nullable, str) else null
                } catch (e: Throwable) {
                    Log.e("AgentJson", "decode failed, str: " + str + " - " + e.message)
                    null
                }

                val configuredUrl = if (appConfigInfoResp != null)
                    appConfigInfoResp.h5Conf.deepResearchMainUrl
                else null

                var url = configuredUrl

                // An empty configured URL counts as absent: a stored deepResearchMainUrl of "" is
                // reset to null here, and the default is returned; only a non-empty URL is logged
                // and used.
                if (url != null && url.isNotEmpty()) {
                    VLOG.log("DeepResearchConstant", "getMainPageUrl()-->url:$url", true)
                } else {
                    url = null
                }

                url ?: defaultUrl
            }
            20 -> DeepResearchBlobFileDownloadHandler()
            21 -> listOf("全部", "智能体手机", "智能体电脑")
            // Both branches give a 1:1 area, either a fixed 400 dp square or the full width with
            // equal height.
            22 -> if (LoginCompactWidth > LoginCompactWidth) Modifier.size(400.dp) else Modifier.fillMaxWidth().aspectRatio(1f)
            // Kinds 23 and 24 throw instead of providing a value.
            23 -> throw NullPointerException()
            24 -> throw NullPointerException()
            // This uses integer division that truncates toward zero, so a 410 dp screen gives (410
            // - 122) / 6 = 48 and a 100 dp screen gives -22 / 6 = -3.
            25 -> (KlCore.getAppContext().getResources().getConfiguration().screenWidthDp - 122) / 6
            26 -> throw kotlin.IllegalStateException("CompositionLocal ViewModel 未提供")
            // When this comparison holds, the area fills the width at 16:9; otherwise the height
            // is fixed at 203 dp and the width follows from the ratio, about 361 dp.
            27 -> if (LoginCompactWidth < LoginSwitchWidth) {
                    Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                } else {
                    Modifier.height(203.dp).aspectRatio(16f / 9f)
                }
            // Kind 28 and every unlisted kind throw the same IllegalStateException, so a new kind
            // needs its own branch above else.
            28 -> throw kotlin.IllegalStateException("CompositionLocal ViewModel 未提供")
            else -> throw kotlin.IllegalStateException("CompositionLocal ViewModel 未提供")
        }
    }
}
