/*
 * Declares an empty, memberless class carrying Compose's StabilityInferred annotation.
 */
package com.obvivan.agent.dialog

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class AgentDialogTracker
