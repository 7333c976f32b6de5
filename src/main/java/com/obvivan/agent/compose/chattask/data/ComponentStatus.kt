/*
 * Records the selection state of a radio or checkbox option, parsed from a status string, with
 * helpers that test it against one or several states.
 */
package com.obvivan.agent.compose.chattask.data

sealed class ComponentStatus(val status: String) {
    /**
     * True only for CheckboxChecked, so a selected radio option returns false here.
     */
    fun checked(): Boolean {
        return this == CheckboxChecked
    }
    fun selected(): Boolean {
        return this == RadioSelected
    }
    /**
     * A linear scan using ==, which for data objects compares the singletons. With no arguments it
     * returns false; for Idle, equalsStatus(Idle, RadioSelected) is true.
     */
    fun equalsStatus(vararg others: ComponentStatus): Boolean {
        for (item in others) {
            if (item == this) {
                return true
            }
        }
        return false
    }
    companion object {
        /**
         * Unknown or empty strings fall back to Idle, so a bad value cannot be told apart from an
         * unset status.
         */
        fun toStatus(type: String): ComponentStatus {
            return when (type) {
                "checked" -> {
                    CheckboxChecked
                }
                "unchecked" -> {
                    CheckboxUnChecked
                }
                "selected" -> {
                    RadioSelected
                }
                "unselected" -> {
                    RadioUnSelected
                }
                else -> {
                    Idle
                }
            }
        }
    }
    data object Idle : ComponentStatus("idle")

    data object RadioSelected : ComponentStatus("selected")

    data object RadioUnSelected : ComponentStatus("unselected")

    data object CheckboxChecked : ComponentStatus("checked")

    data object CheckboxUnChecked : ComponentStatus("unchecked")
}
