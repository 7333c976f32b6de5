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
        mmkv.encode(key, value)
    }

    /**
     * 从 MMKV 解码 Boolean 值，如果未找到则返回默认值。
     *
     * @param key 键名。
     * @param defaultValue 未找到键时返回的默认值。
     * @return 解码后的布尔值或默认值。
     */
    fun decodeBool(key: String, defaultValue: Boolean): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    /**
     * 编码 String 值到 MMKV。
     *
     * @param key 键名。
     * @param value 要编码的字符串值。
     */
    fun encodeString(key: String, value: String) {
        mmkv.encode(key, value)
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

    /**
     * 编码 Long 值到 MMKV。
     *
     * @param key 键名。
     * @param value 要编码的长整型值。
     */
    fun encodeLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    /**
     * 保存字符串，同 encodeString。
     *
     * @param key 键名。
     * @param value 要保存的字符串值。
     */
    fun putString(key: String, value: String) {
        encodeString(key, value)
    }

    /**
     * 读取字符串，同 decodeString。
     *
     * @param key 键名。
     * @param defaultValue 未找到键时返回的默认值。
     * @return 保存的字符串值或默认值。
     */
    fun getString(key: String, defaultValue: String): String {
        return decodeString(key, defaultValue)
    }

    /**
     * 保存布尔值，同 encodeBool。
     *
     * @param key 键名。
     * @param value 要保存的布尔值。
     */
    fun putBoolean(key: String, value: Boolean) {
        encodeBool(key, value)
    }

    /**
     * 读取布尔值，同 decodeBool。
     *
     * @param key 键名。
     * @param defaultValue 未找到键时返回的默认值。
     * @return 保存的布尔值或默认值。
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return decodeBool(key, defaultValue)
    }

    /**
     * 保存聊天输入方式：0 为语音，1 为键盘。
     *
     * @param mode 输入方式编号。
     */
    fun saveInputMode(mode: Int) {
        mmkv.encode(KEY_INPUT_MODE, mode)
    }

    private const val KEY_INPUT_MODE = "chat_input_mode"
}
