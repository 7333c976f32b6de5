/*
 * Pairs a quality index with a game mode; initial index is -1.
 */
package com.obvivan.agent.compose.vm.type

data class VmSettingsInfo(
    val vmQualityIndex: Int,
    val vmGameMode:VmGameMode
)
