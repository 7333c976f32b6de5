/*
 * Declares an empty class in the router package, with no members.
 */
package com.obvivan.agent.capacity.router

class AgentPageRouterTracker {
}
