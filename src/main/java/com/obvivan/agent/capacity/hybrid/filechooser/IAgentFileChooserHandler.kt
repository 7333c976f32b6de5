package com.obvivan.agent.capacity.hybrid.filechooser

/**
 * 文件选择处理标记接口。
 */
interface IAgentFileChooserHandler
