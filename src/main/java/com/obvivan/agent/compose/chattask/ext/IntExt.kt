/*
 * Formats a seconds count as days, hours and minutes, skipping zero parts and leftover seconds;
 * 90061 gives "1天1时1分".
 */
package com.obvivan.agent.compose.chattask.ext

fun Int.formatDuration(): String {
    val days = this / 86400
    val hours = (this % 86400) / 3600
    val minutes = (this % 3600) / 60

    val sb = java.lang.StringBuilder()
    if (days > 0) sb.append("${days}天")
    if (hours > 0) sb.append("${hours}时")
    if (minutes > 0) sb.append("${minutes}分")
    return sb.toString()
}
