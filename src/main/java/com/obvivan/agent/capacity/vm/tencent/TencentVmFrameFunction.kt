/*
 * Packs two behaviors behind one function value, chosen by mode. Mode 0 reports whether timestamp
 * is over a minute past a given time; any other mode draws a circle, using timestamp as the color.
 */
package com.obvivan.agent.capacity.vm.tencent

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class TencentVmFrameFunction(
    val timestamp: Long,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val latest = p1 as Long
                // For example, timestamp 100000 and latest 30000 give 70000 > 60000, so the result
                // is true.
                return timestamp - latest > 60 * 1000
            }

            else -> {
                // in this mode the packed value is a color
                val scope = p1 as DrawScope
                scope.drawCircle(
                    Color(timestamp.toULong()),
                    with(scope) { 2.5.dp.toPx() }
                )
                return Unit
            }
        }
    }
}
