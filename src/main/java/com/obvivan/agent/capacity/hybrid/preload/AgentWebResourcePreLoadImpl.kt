/*
 * Empty implementation of IWebResourcePreLoad; it has only a companion object and adds no
 * behaviour.
 */
package com.obvivan.agent.capacity.hybrid.preload

/**
 * WebView中的资源预加载
 */
internal class AgentWebResourcePreLoadImpl : IWebResourcePreLoad {

    companion object

}
