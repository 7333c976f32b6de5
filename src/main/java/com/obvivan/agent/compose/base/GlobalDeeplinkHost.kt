/*
 * Closed set of deep-link hosts, each a singleton; the empty companion can hold extensions.
 */
package com.obvivan.agent.compose.base

sealed class GlobalDeeplinkHost {
    companion object;

    data object Unknown : GlobalDeeplinkHost()

    data object Chat : GlobalDeeplinkHost()

    data object DeepResearch : GlobalDeeplinkHost()
}
