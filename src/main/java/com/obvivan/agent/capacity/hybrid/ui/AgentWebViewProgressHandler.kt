package com.obvivan.agent.capacity.hybrid.ui

import com.obvivan.agent.capacity.hybrid.progress.IAgentPageProgressHandler

/**
 * [IAgentPageProgressHandler] 的 agent 实现
 */
class AgentWebViewProgressHandler : IAgentPageProgressHandler {

}
