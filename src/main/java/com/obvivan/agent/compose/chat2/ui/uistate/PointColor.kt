/*
 * A closed set of two point colors, Success and Warning, so a when over it can be exhaustive.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

sealed interface PointColor {
    data object Success : PointColor
    
    data object Warning : PointColor
}
