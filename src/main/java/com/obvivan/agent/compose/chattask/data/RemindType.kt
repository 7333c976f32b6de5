/*
 * Maps a remind tag onto the Skip, Polish or Idle singletons by exact match, so any other string,
 * such as "Skip", yields Idle.
 */
package com.obvivan.agent.compose.chattask.data

sealed class RemindType(val type: String) {
    companion object {
        fun toDataType(type: String): RemindType {
            return when(type) {
                "skip" -> Skip
                "polish" -> Polish
                else -> Idle
            }
        }
    }

    data object Idle: RemindType("idle")

    data object Skip: RemindType("skip")

    data object Polish: RemindType("polish")
}
