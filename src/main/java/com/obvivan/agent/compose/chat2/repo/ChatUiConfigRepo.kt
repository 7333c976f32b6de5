/*
 * Holds one enabled flag in memory, false until something sets it.
 */
package com.obvivan.agent.compose.chat2.repo

/**
 * 保存和会话界面相关的配置信息
 * 保存在内存中
 */
class ChatUiConfigRepo {
    var enabled: Boolean = false
}
