package com.obvivan.agent.capacity.hybrid

/**
 * 混合开发-web 本地存储(localStorage)相关
 */
class AgentWebStorage {


}
