/*
 * Declares an empty singleton object with no members or state.
 */
package com.obvivan.agent.compose.deepresearch

object DeepResearchHelper
