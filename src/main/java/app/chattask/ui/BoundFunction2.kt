package app.chattask.ui

import android.content.Context
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.e
import androidx.compose.material3.carousel.a
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.b as composerB
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.serialization.b as serializableB
import androidx.savedstate.serialization.SavedStateConfiguration
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

/**
 * Dispatches on kind to one of eight bound calls. target and arg are fixed at construction, and p1
 * and p2 come from the caller. Any kind outside 0..6 falls to the last branch.
 */
class BoundFunction2(val kind: Int, val target: Any?, val arg: Any?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Returns a copy of the plan list with the entry at index p2 replaced by arg. The list
            // held in value is not written to, and p1 is ignored. An index outside the list throws
            // IndexOutOfBoundsException.
            0 -> (target as ChatHistoryTaskRepo).taskMessages.taskPlanList.value.toMutableList()
                .also { it[p2 as Int] = arg as TaskPlanMessage }

            1 -> (target as ChatHistoryTaskRepo).taskMessages.taskClarifyList.value.toMutableList()
                .also { it[p2 as Int] = arg as TaskClarifyMessage }

            2 -> e(
                target as TextFieldSelectionState,
                arg as CoroutineScope,
                p2 as Context,
                p1 as TextContextMenuBuilderScope
            )

            3 -> a(
                target as Ref.FloatRef,
                arg as LazyLayoutScrollScope,
                p1 as Float,
                p2 as Float
            )

            // p2 is passed on without a cast, so any value reaches the call.
            4 -> composerB(target as RememberManager, arg as SlotWriter, p1 as Int, p2)
            // This is the same replace-in-copy as kinds 0 and 1, but on ChatTaskRepo's
            // messageList.
            5 -> (target as ChatTaskRepo).messageList.taskPlanList.value.toMutableList()
                .also { it[p2 as Int] = arg as TaskPlanMessage }

            6 -> (target as ChatTaskRepo).messageList.taskClarifyList.value.toMutableList()
                .also { it[p2 as Int] = arg as TaskClarifyMessage }

            else -> serializableB(target as KSerializer<*>, arg as SavedStateConfiguration, p1 as SaverScope, p2)
        }
    }
}
