/*
 * Declares an empty class in the qiyu package, with no members.
 */
package com.obvivan.agent.capacity.qiyu

class AgentWorkOrder {
}
