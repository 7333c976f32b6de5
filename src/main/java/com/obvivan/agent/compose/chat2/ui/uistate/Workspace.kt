/*
 * A closed set of two workspace kinds, matched exhaustively without an else.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

sealed interface Workspace {
    data object WebSearch : Workspace
    data object Vm : Workspace
}
