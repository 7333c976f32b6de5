/*
 * Sealed hierarchy of network error kinds; InternetDisconnected is a data object whose toString
 * gives its bare name.
 */
package com.obvivan.agent.capacity.hybrid.error

/**
 * 网络错误类型。
 */
internal sealed class AgentNetError {

    // 设备无网络连接。
    data object InternetDisconnected : AgentNetError() {
        override fun toString(): String {
            return "InternetDisconnected"
        }
    }

}
