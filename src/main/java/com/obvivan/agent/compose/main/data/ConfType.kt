package com.obvivan.agent.compose.main.data

/**
 * 首页配置项的类型，由 [ConfInfo.typeToConfType] 从接口下发的 type 字符串得到。
 */
enum class ConfType {
    /** 普通对话 */
    Chat,

    /** 深度研究 */
    DeepResearch,
}
