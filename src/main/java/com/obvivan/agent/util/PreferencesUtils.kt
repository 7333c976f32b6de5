package com.obvivan.agent.util

import android.content.Context

/**
 * @describe: 应用 SharedPreferences 读写，文件名 pccare（注销时整体清空）
 */
object PreferencesUtils {

    private const val PREFERENCES_NAME = "pccare"

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(key, value)
            .apply()
    }
}
