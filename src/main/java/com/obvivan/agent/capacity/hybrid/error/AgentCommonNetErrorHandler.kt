package com.obvivan.agent.capacity.hybrid.error

/**
 * 通用网络错误处理器，持有网络错误回调。
 */
internal class AgentCommonNetErrorHandler(
    val handler: (error: AgentNetError) -> Boolean
) : IAgentNetErrorHandler
