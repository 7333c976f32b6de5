package com.obvivan.agent.tools

import com.tencent.mmkv.MMKV
import com.obvivan.agent.compose.userguide.viewmodel.DependencyProvider

object MMKVManagerCore {

    /**
     * lazy defaults to synchronized mode, so the instance is built once, on first use.
     */
    val mmkvLazy = lazy(DependencyProvider(10))

    val mmkv: MMKV
        get() = mmkvLazy.value as MMKV

    /**
     * 编码 Boolean 值到 MMKV。
     *
     * @param key 键名。
     * @param value 要编码的布尔值。
     */
    fun encodeBool(key: String, value: Boolean) {
        mmkv.k(key, value)
    }

    /**
     * 从 MMKV 解码 Boolean 值，如果未找到则返回默认值。
     *
     * @param key 键名。
     * @param defaultValue 未找到键时返回的默认值。
     * @return 解码后的布尔值或默认值。
     */
    fun decodeBool(key: String, defaultValue: Boolean): Boolean {
        return mmkv.b(key, defaultValue)
    }

    /**
     * 编码 String 值到 MMKV。
     *
     * @param key 键名。
     * @param value 要编码的字符串值。
     */
    fun encodeString(key: String, value: String) {
        mmkv.j(key, value)
    }

    /**
     * 从 MMKV 解码 String 值，如果未找到则返回默认值。
     *
     * @param key 键名。
     * @param defaultValue 未找到键时返回的默认值。
     * @return 解码后的字符串值或默认值。
     */
    fun decodeString(key: String, defaultValue: String): String {
        // A null result, such as for a missing key, becomes defaultValue.
        return mmkv.decodeString(key) ?: defaultValue
    }
}
