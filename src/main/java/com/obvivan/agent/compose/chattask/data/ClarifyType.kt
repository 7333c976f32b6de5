/*
 * Names the kind of input a clarify prompt asks for, parsed from strings such as "radio_option".
 * ClarifyData keeps one of these in its clarifyState field, which starts at Idle.
 */
package com.obvivan.agent.compose.chattask.data

sealed class ClarifyType(val type: String) {
    companion object {
        /**
         * Matching is exact and case-sensitive. Any unlisted string falls through to Idle, and
         * since "idle" is not listed either, every case's type string still maps back to that same
         * case.
         */
        fun toDataType(type: String): ClarifyType {
            return when (type) {
                "radio_option" -> {
                    RadioOption
                }
                "checkbox_option" -> {
                    CheckboxOption
                }
                "text_option" -> {
                    TextOption
                }
                "date" -> {
                    Date
                }
                "time" -> {
                    Time
                }
                else -> {
                    Idle
                }
            }
        }
    }
    /**
     * Used as the fallback for unrecognised input and as ClarifyData's initial prompt kind.
     */
    data object Idle : ClarifyType("idle")

    data object RadioOption : ClarifyType("radio_option")

    data object CheckboxOption : ClarifyType("checkbox_option")

    data object TextOption : ClarifyType("text_option")

    data object Date : ClarifyType("date")

    data object Time : ClarifyType("time")
}
