/*
 * Supplies a Context-to-View function that asks the AgentVmWrapper for a render view with the
 * stored orientation; the mode picks the log tag, message and the boolean passed to
 * createRenderView.
 */
package com.obvivan.agent.compose.vm

import android.content.Context
import android.view.View
import androidx.compose.foundation.gestures.Orientation
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper

// mode 0 builds the takeover render view, any other value the workspace render view
class VmRenderViewFactory(
    private val wrapper: AgentVmWrapper,
    private val orientation: Orientation,
    private val mode: Int,
) : (Context) -> View {
    override fun invoke(it: Context): View {
        // Only exactly 0 passes true to createRenderView; every other value, negatives included,
        // takes the else branch.
        return when (mode) {
            0 -> {
                VLOG.log("VmDeviceTakeoverScreen", "VmTakeOverRenderView startRenderView", false)
                wrapper.createRenderView(it, orientation, true)
            }
            else -> {
                VLOG.log("VmWorkspaceScreen", "VmWorkspaceRenderView startRenderView", true)
                wrapper.createRenderView(it, orientation, false)
            }
        }
    }
}
