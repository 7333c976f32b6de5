/*
 * Disabled AB item, so startup never loads it from disk and its state starts as "v1".
 */
package com.obvivan.agent.capacity.abtest

data object AgentTaskTakeoverVersion :
    AgentABItem<String>("task_takeover_version", false,"v1") {
    sealed class TaskTakeoverVersion {
        class V1 : TaskTakeoverVersion()
        class V2 : TaskTakeoverVersion()
    }
}
