/*
 * Groups the web search debug screen's events: go back and refresh.
 */
package com.obvivan.agent.compose.developer.viewmodel

import com.obvivan.agent.compose.base.Event

class DeveloperWebSearchEvent {

    data object PopBack: Event

    data object RefreshWebSearchList: Event

}
