/*
 * Holds an image resource ID with a title and description for one card.
 */
package com.obvivan.agent.compose.waiting.data

data class CardItem(
    val imageRes: Int,
    val title: String,
    val desc: String
)
