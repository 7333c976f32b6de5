/*
 * Enabled AB item "app_default_entry", defaulting to "main", with typed entry choices.
 */
package com.obvivan.agent.capacity.abtest

data object AgentAppDefaultEntry : AgentABItem<String>("app_default_entry",true,"main") {
    sealed class AppDefaultEntry {
        object Main : AppDefaultEntry()
        object UserSelected : AppDefaultEntry()
    }
}
