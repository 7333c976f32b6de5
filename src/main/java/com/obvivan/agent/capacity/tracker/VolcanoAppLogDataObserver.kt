/*
 * Receives AppLog callbacks and stores what they carry. Loaded ids go to the MMKV keys that
 * VolcanoAppLog seeds from. Each AB config refresh pushes every item's value into its state. The
 * other callbacks do nothing.
 */
package com.obvivan.agent.capacity.tracker

import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.obvivan.agent.capacity.abtest.items
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.tools.MMKVManagerCore

import org.json.JSONObject

class VolcanoAppLogDataObserver: IDataObserver {
    /**
     * This writes MMKV only, so VolcanoAppLog's in-memory values change no sooner than its next
     * initialization.
     */
    override fun onIdLoaded(did: String, iid: String, ssid: String) {
        android.util.Log.d("VolcanoAppLog", "onIdLoaded: did=${did}, iid=${iid}, ssid=${ssid}")
        MMKVManagerCore.encodeString("volcano_did", did)
        MMKVManagerCore.encodeString("volcano_ssid", ssid)
    }

    override fun onRemoteConfigGet(p0: Boolean, p1: JSONObject?) {
    }

    override fun onRemoteAbConfigGet(p0: Boolean, p1: JSONObject) {
        // 从 VolcanoAppLog 读取 ABTest 配置
        android.util.Log.d("VolcanoAppLog", "onRemoteAbConfigGet: $p1")
        for (item in items) {
            // Each value is read from AppLog by key rather than from p1. A null result falls back
            // to the item's default.
            val config = (AppLog.a.getAbConfig(item.key, item.defaultValue) ?: item.defaultValue) as String
            VLOG.log("AgentABConfigs", "updateConfigs key=${item.key}, config=$config", true)
            item.state.value = config
            // Only enabled items persist, under agent_ab_config_ plus the key. Disabled ones
            // change their state for this session only.
            if (item.enabled) {
                MMKVManagerCore.encodeString("agent_ab_config_${item.key}", config)
            }
        }
    }

    override fun onAbVidsChange(p0: String, p1: String) {
    }

    override fun onRemoteIdGet(
        p0: Boolean,
        p1: String?,
        p2: String,
        p3: String,
        p4: String,
        p5: String,
        p6: String
    ) {
    }

}
