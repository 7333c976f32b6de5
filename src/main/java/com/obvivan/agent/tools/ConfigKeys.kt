package com.obvivan.agent.tools

/**
 * Keys of Configurator.configs.
 */
enum class ConfigKeys {
    /** True once the application has finished its startup setup. */
    CONFIG_READY
}
