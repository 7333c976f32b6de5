package com.obvivan.agent.compose.deepresearch.tracker

/**
 * DeepResearch sub-module tracker
 * DeepResearch 子模块上报工具
 */
object DeepResearchTracker {

    // Session start time / 会话开始时间
    @JvmField
    var sessionStartTime: Long? = null

    // Session end time / 会话结束时间
    @JvmField
    var sessionEndTime: Long? = null

    // Session duration / 会话时长
    @JvmField
    var sessionDuration: Long? = null
}
