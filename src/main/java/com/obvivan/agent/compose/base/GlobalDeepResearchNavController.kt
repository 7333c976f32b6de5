/*
 * Declares an empty class that carries no state and no behaviour.
 */
package com.obvivan.agent.compose.base

class GlobalDeepResearchNavController
