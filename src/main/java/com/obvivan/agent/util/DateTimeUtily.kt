package com.obvivan.agent.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期时间格式化工具类
 */
object DateTimeUtily {

    /**
     * 秒级时间戳格式化为 "MM-dd"，按设备默认时区计算
     */
    fun getMMddDate(time: Long): String {
        return SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(time * 1000))
    }
}
