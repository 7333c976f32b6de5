/*
 * Declares an empty class with no members or behavior.
 */
package com.obvivan.agent.capacity.vm

class AgentVmFpsConstant
