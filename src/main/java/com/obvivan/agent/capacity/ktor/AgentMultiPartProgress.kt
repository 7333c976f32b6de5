/*
 * Logs upload progress as a fraction of the content length, e.g. 512 of 2048 bytes logs 0.25.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.vlog.VLOG
import io.ktor.client.content.ProgressListener

class AgentMultiPartProgress : ProgressListener {

    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
        // Nothing is logged when the length is unknown (null).
        contentLength?.let { length ->
            VLOG.d("AgentNet", "upload progress: ${bytesSentTotal.toFloat() / length}")
        }
    }
}
