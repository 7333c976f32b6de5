/*
 * Routes Ktor client logging to VLOG's debug output under the AgentNet tag, the same way the
 * authenticated logger does.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.vlog.VLOG
import io.ktor.client.plugins.logging.Logger

class AgentNetClientWithoutAuthLogger(): Logger {
    override fun log(message: String) {
        VLOG.d("AgentNet",message)
    }
}
