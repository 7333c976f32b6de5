/*
 * Sealed destinations with one subtype, Center, a plain class compared by identity.
 */
package com.obvivan.agent.compose.inspiration.type

internal sealed class InspirationDestination {
    class Center : InspirationDestination()
}
