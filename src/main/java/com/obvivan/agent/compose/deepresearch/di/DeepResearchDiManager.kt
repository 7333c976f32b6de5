package com.obvivan.agent.compose.deepresearch.di

import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/** Qualifier of the scope that holds the deep research page's shared DeepResearchIntent. */
val scopeQualifier: StringQualifier = StringQualifier("AGENT_DEEP_RESEARCH_SCOPE")

/**
 * Holds the deep research scope while a deep research view model is alive, so the page's view
 * models share one DeepResearchIntent.
 */
object DeepResearchDiManager {
    var scope: Scope? = null
}
