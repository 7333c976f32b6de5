/*
 * Receives the registration ID from MobPush and stores it in MobPushManager, turning a null result
 * into an empty string before logging it.
 */
package com.obvivan.agent.manager

import com.mob.pushsdk.MobPushCallback
import com.obvivan.agent.capacity.vlog.VLOG

/**
 * 获取设备ID的回调
 */
class MobPushManagerFetchRegistrationCallback : MobPushCallback<String> {

    override fun onCallback(result: String?) {
        MobPushManager.registrationId = result ?: ""
        VLOG.info("MobPushManager", "MobPush getRegistrationId: $result", true)
    }
}
