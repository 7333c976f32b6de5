/*
 * Holds ADB command strings in a state flow that starts empty.
 */
package com.obvivan.agent.capacity.vm.repo

import kotlinx.coroutines.flow.MutableStateFlow

class VmAdbCmdRepo {
    val commandList: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
}
