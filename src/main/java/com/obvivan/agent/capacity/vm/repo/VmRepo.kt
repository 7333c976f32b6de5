package com.obvivan.agent.capacity.vm.repo

/**
 * Shared virtual machine repository, registered as a single in agentVmModule. It holds no state
 * of its own yet; command results live in [VmAdbCmdRepo].
 */
class VmRepo
