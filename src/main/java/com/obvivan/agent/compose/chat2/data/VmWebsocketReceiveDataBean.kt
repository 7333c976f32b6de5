/*
 * Describes a websocket payload about a VM, decoded with kotlinx.serialization and checked through
 * the base class's valid() hook.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to empty strings or zero; the
 * key vm_type fills vmVendor.
 */
@Serializable
data class VmWebsocketReceiveDataBean(
    @SerialName("vm_id")
    val vmId: String = "",
    @SerialName("vm_type")
    val vmVendor: String = "",
    @SerialName("server_session")
    val serverSession: String = "",
    @SerialName("biz_type")
    val bizType: String = "",
    val code: String = "",
    val reason: String = "",
    val ticket: String = "",
    @SerialName("resource_url")
    val resourceUrl: String = "",
    @SerialName("resource_id")
    val resourceId: String = "",
    @SerialName("vm_class")
    val vmClass: String = "",
    @SerialName("vm_expire_at")
    val vmExpireAt: Long = 0L,
    @SerialName("daily_left_exchange_time")
    val dailyLeftExchangeTime: Int = 0,
    @SerialName("daily_max_exchange_time")
    val dailyMaxExchangeTime: Int = 0,
): ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        // Only serverSession is tested, so a payload carrying nothing else still counts as valid.
        return serverSession.isNotEmpty()
    }
}
