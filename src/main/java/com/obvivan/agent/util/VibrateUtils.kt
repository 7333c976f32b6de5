/*
 * Holds a Vibrator from the application context, fetched lazily on first access and then reused.
 */
package com.obvivan.agent.util

import android.content.Context
import android.os.Vibrator
import com.obvivan.agent.tools.KlCore

/**
 * @describe: 震动工具类
 */
object VibrateUtils {
    private val lazyInstance by lazy {
        KlCore.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
}
