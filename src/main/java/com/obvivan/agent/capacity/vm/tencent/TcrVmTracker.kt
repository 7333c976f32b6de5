/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package com.obvivan.agent.capacity.vm.tencent

class TcrVmTracker
