package com.obvivan.agent.util

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * 屏幕尺寸换算工具类
 */
object ScreenUtil {

    /**
     * dp 转 px，按系统屏幕密度换算并四舍五入
     */
    fun dpToPx(dp: Float): Int {
        return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
    }
}
