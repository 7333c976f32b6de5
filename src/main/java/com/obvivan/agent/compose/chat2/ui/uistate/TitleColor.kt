/*
 * A closed set of two title styles, so a when over it needs no else branch.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

sealed interface TitleColor {
    data object ColorNormal : TitleColor //最新回答样式
    data object ColorB5 : TitleColor //历史回答样式
}
