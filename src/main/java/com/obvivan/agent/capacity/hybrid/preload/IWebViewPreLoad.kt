package com.obvivan.agent.capacity.hybrid.preload

/**
 * Web 容器预加载标记接口
 */
internal interface IWebViewPreLoad
