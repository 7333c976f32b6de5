/*
 * Welcome content: a title, body text and a list of showcase title and content pairs, which may be
 * empty.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class ChatWelcomeUiState(
    val welcomeTitle: String,
    val welcomeContent: String,
    val showcases: List<ShowcaseItem>
) {
    data class ShowcaseItem(
        val showcaseTitle: String,
        val showcaseContent: String
    )
}
