/*
 * Concrete floating-window owner; all its behaviour comes from AgentLifecycleWindow.
 */
package com.obvivan.agent.compose.floating

class ComposeFloatingLayer : AgentLifecycleWindow()
