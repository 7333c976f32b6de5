/*
 * Declares an empty abstract class with no members.
 */
package com.obvivan.agent.capacity.vm

abstract class IVmAdbCmdResp {
}
