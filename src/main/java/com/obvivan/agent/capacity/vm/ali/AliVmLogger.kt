/*
 * Forwards engine log lines to VLOG, tagging each with an "AliVm-" prefix and picking debug, info,
 * warn or error by the level. A null message is logged as an empty string.
 */
package com.obvivan.agent.capacity.vm.ali

import com.aliyun.wuying.aspsdk.aspengine.LogLevel
import com.aliyun.wuying.aspsdk.aspengine.LoggerAdapter
import com.obvivan.agent.capacity.vlog.VLOG

class AliVmLogger : LoggerAdapter {
    override fun log(tag: String, msg: String?, level: LogLevel) {
        // Levels are matched by their position in LogLevel.
        when (level.ordinal) {
            0 -> {
                VLOG.debug("AliVm-${tag}", msg ?: "", true)
            }

            1 -> {
                VLOG.info("AliVm-${tag}", msg ?: "")
            }

            2 -> {
                VLOG.warn("AliVm-${tag}", msg ?: "")
            }

            3 -> {
                VLOG.error("AliVm-${tag}", msg ?: "", true)
            }

            // Ordinals 3 and 4 both go to error. Any other ordinal falls back to debug.
            4 -> {
                VLOG.error("AliVm-${tag}", msg ?: "", true)
            }

            else -> {
                VLOG.debug("AliVm-${tag}", msg ?: "", true)
            }
        }
    }
}
