/*
 * Turns a raw type string into one of three singleton cases, and falls back to Idle for anything
 * it does not recognise.
 */
package com.obvivan.agent.compose.chattask.data

sealed class ClarifyDataType(val type: String) {
    companion object {
        /**
         * Matching is exact and case-sensitive, so "Source" or an unknown string yields Idle, and
         * each case's type string maps back to the same case.
         */
        fun toDataType(type: String): ClarifyDataType {
            return when (type) {
                "source" -> {
                    Source
                }

                "clarify" -> {
                    Clarify
                }

                else -> {
                    Idle
                }
            }
        }
    }

    data object Idle : ClarifyDataType("idle")

    data object Source : ClarifyDataType("source")

    data object Clarify : ClarifyDataType("clarify")
}
