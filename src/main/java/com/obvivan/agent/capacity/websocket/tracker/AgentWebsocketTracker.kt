/*
 * Declares an empty AgentWebsocketTracker class with no members or behavior.
 */
package com.obvivan.agent.capacity.websocket.tracker

class AgentWebsocketTracker
