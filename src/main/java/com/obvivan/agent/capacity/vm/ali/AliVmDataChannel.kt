/*
 * Receives packets from the engine's data channel and passes each non-empty one to
 * AliVmCommandUtils.parseDataCmd. The listener given to the parser does nothing with the parsed
 * command.
 */
package com.obvivan.agent.capacity.vm.ali

import com.aliyun.wuying.aspsdk.aspengine.DataChannel
import com.obvivan.agent.capacity.vm.ali.utils.AliVmCommandUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AliVmDataChannel : DataChannel(), KoinComponent {
    private val vmManagerLazy by inject<AliVmManager>()

    override fun onReceiveData(packet: ByteArray?, packetLen: Int, subChnId: Int) {
        // Null or zero-length packets are dropped before parsing. packetLen and subChnId are never
        // read.
        if (packet != null && packet.isNotEmpty()) {
            AliVmCommandUtils.parseDataCmd(packet, object : AliVmCommandUtils.CommandListener {
                override fun invoke(command: AliVmCommandUtils.Command) {
                }
            })
        }
    }

    companion object {
    }
}
