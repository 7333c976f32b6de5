/*
 * Caches the AppLog device id and ssid in Compose state, seeded from MMKV the first time the
 * object is used. Each getter returns the cached value. Only while that value is empty does it ask
 * AppLog.a and write the answer back to MMKV. So an empty answer leaves the cache empty, and the
 * next call asks AppLog again.
 */
package com.obvivan.agent.capacity.tracker

import android.util.Log

import androidx.compose.runtime.mutableStateOf

import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.obvivan.agent.tools.MMKVManagerCore

object VolcanoAppLog {
    private val didState = mutableStateOf("")
    private val ssidState = mutableStateOf("")

    init {
        didState.value = MMKVManagerCore.decodeString("volcano_did", "")
        ssidState.value = MMKVManagerCore.decodeString("volcano_ssid", "")
    }

    fun getDid2(): String {
        if(didState.value.isEmpty()) {
            didState.value = AppLog.a.did
            MMKVManagerCore.encodeString("volcano_did", didState.value)
        }
        Log.d("VolcanoAppLog", "getDid: ${didState.value}")
        return didState.value
    }

    fun getSsid2(): String {
        if(ssidState.value.isEmpty()) {
            ssidState.value = AppLog.a.ssid
            MMKVManagerCore.encodeString("volcano_ssid", ssidState.value)
        }
        Log.d("VolcanoAppLog", "getSsid: ${ssidState.value}")
        return ssidState.value
    }

    /**
     * A new observer each call; it persists the ids and AB configs that AppLog reports.
     */
    fun getDataObserver(): IDataObserver = VolcanoAppLogDataObserver()

}
