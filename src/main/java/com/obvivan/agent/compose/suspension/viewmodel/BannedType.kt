/*
 * Closed set of three singleton ban kinds, so a when over them is exhaustive.
 */
package com.obvivan.agent.compose.suspension.viewmodel

sealed class BannedType{
    data object Idle : BannedType()
    data object Autoglm : BannedType()
    data object DeepResearch : BannedType()

    companion object
}
