/*
 * Closed set of page names, Unknown and DeepResearchHome, each a singleton object.
 */
package com.obvivan.agent.compose.base

sealed class GlobalPageName {
    companion object;

    data object Unknown : GlobalPageName()

    data object DeepResearchHome : GlobalPageName()
}
