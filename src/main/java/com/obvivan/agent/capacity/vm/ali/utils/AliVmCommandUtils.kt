package com.obvivan.agent.capacity.vm.ali.utils

/**
 * The private constructor blocks instances. The class scopes Command and CommandListener and
 * parses data channel packets into commands.
 */
class AliVmCommandUtils private constructor() {

    /** 数据通道收到的一条命令，content 为按 UTF-8 解码的原始文本 */
    class Command(val content: String)

    interface CommandListener {
        fun invoke(command: Command)
    }

    companion object {
        /** 将一个数据包解析为命令并交给 [listener] */
        fun parseDataCmd(packet: ByteArray, listener: CommandListener) {
            listener.invoke(Command(String(packet, Charsets.UTF_8)))
        }
    }
}
