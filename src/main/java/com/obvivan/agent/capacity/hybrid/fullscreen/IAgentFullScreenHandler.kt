package com.obvivan.agent.capacity.hybrid.fullscreen

/**
 * 全屏处理标记接口（空接口）。
 */
internal interface IAgentFullScreenHandler
