/*
 * Holds one required isBackend flag, with data-class equality on that flag.
 */
package com.obvivan.agent.event

data class BackendFrontendEvent(
    val isBackend: Boolean,
)
