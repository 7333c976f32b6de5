/*
 * Groups chat navigation destinations. Each nested object extends BaseNavDestination with its own
 * string, not ChatNavDestination.
 */
package com.obvivan.agent.compose.chat2.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class ChatNavDestination {

    data object ChatSetting : BaseNavDestination("chat_setting")

    data object ChatCardLinks : BaseNavDestination("chat_card_links")

}
