package com.obvivan.agent.capacity.hybrid

/**
 * 混合开发-webSettings相关
 */
class AgentWebSettings {


}
