/*
 * Three deep research route objects, each passing its route string to BaseNavDestination.
 */
package com.obvivan.agent.compose.deepresearch.ui

import com.obvivan.agent.compose.base.BaseNavDestination

/**
 * Members extend BaseNavDestination, not this class, which only namespaces them.
 */
sealed class DeepResearchNavDestination {
    data object Main : BaseNavDestination("deep_research_main")

    data object Setting : BaseNavDestination("deep_research_setting")

    data object DeepResearchHome : BaseNavDestination("deep_research_home")
}
