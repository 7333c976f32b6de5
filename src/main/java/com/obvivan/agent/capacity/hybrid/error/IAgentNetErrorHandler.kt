/*
 * Marker interface with no members beyond an empty companion object; AgentCommonNetErrorHandler
 * implements it.
 */
package com.obvivan.agent.capacity.hybrid.error

internal interface IAgentNetErrorHandler {
    companion object
}
