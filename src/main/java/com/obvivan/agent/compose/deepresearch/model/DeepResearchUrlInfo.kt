package com.obvivan.agent.compose.deepresearch.model

/**
 * The page to load. [magicNumber] is raised to load [url] again even when it has not changed.
 */
data class DeepResearchUrlInfo(
    val magicNumber: Long,
    val url: String,
)
