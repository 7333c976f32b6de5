package com.obvivan.agent.capacity.hybrid.preload

/**
 * Web 内容预加载标记接口
 */
internal interface IWebResourcePreLoad
