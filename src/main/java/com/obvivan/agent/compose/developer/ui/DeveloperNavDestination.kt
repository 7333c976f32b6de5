/*
 * Groups the developer section's route destinations, each a singleton BaseNavDestination with its
 * own route string.
 */
package com.obvivan.agent.compose.developer.ui

import com.obvivan.agent.compose.base.BaseNavDestination

/**
 * The nested objects extend BaseNavDestination and not this class, so the sealed parent works only
 * as a namespace for them.
 */
sealed class DeveloperNavDestination {

    data object Developer : BaseNavDestination("developer")

    // develop pager
    data object DeveloperPager : BaseNavDestination("developer_pager")

    // 开发者 agent 页面
    data object DeveloperAgent : BaseNavDestination("developer_agent")

    data object DeveloperPlan : BaseNavDestination("developer_plan")

    //    Markdown 测试页面
    data object DeveloperMarkdown : BaseNavDestination("developer_markdown")

    //    联网搜索展示记录
    data object DeveloperWebSearch : BaseNavDestination("developer_web_search")
}
