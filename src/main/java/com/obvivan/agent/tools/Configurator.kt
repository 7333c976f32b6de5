package com.obvivan.agent.tools

/**
 * App-wide settings keyed by ConfigKeys. AgentApplication puts CONFIG_READY once KlCore is
 * initialized.
 */
object Configurator {

    @JvmStatic
    val configs: HashMap<ConfigKeys, Any> = HashMap()
}
