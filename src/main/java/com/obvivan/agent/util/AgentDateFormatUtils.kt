/*
 * Declares an empty class with no members, state or behavior.
 */
package com.obvivan.agent.util

class AgentDateFormatUtils
