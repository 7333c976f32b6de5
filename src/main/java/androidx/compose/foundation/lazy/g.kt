/*
 * Runs one of twelve captured-value lambdas, chosen by the selector a, over the three untyped
 * captures b, c and d. invoke casts each capture to the type its branch needs. It then either
 * passes all three to a static helper or runs the branch's own logic, and any selector other than
 * 0 to 10 takes the else branch. Branches 5 to 7 turn stored choices into callback calls, branch 8
 * runs a script in a WebView with a URL fallback, and branch 9 builds an error message. A capture
 * of the wrong type shows up only when invoke runs, as a ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.lazy

import android.webkit.WebView

import androidx.compose.foundation.pager.LazyLayoutPagerKt
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.changelist.OperationKt
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.DropUnlessLifecycleKt

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyIntent
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.vm.viewmodel.SensitiveSkip
import com.obvivan.agent.compose.vm.viewmodel.TakeoverSkip
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceIntent

import webview.EvaluateJsCallback

import kotlinx.datetime.internal.format.parser.AssignableField

import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan

/** Shared body of several no-argument lambdas; [a] selects which one runs. */
class g(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val a: Int,
    @JvmField val d: Any?
) : () -> Any? {

    /**
     * The captures are fixed, but values held in a MutableState are read on each call, so branches
     * 5 and 6 see the state as it is at call time.
     */
    override fun invoke(): Any? {
        when (a) {
            0 -> return LazyListItemProviderKt.b(b as State<*>, c as LazyListState, d as LazyItemScopeImpl)
            1 -> return LazyLayoutPagerKt.c(b as State<*>, c as State<*>, d as Function0<*>)
            2 -> return BringIntoViewResponderNode.a(b as BringIntoViewResponderNode, c as LayoutCoordinates, d as Function0<*>)
            3 -> return OperationKt.a(b as Anchor, c as SlotWriter, d as OperationErrorContext)
            4 -> return DropUnlessLifecycleKt.a(b as LifecycleOwner, c as Lifecycle.State, d as Function0<*>)
            // Builds a ClarifyTimePicked event from the intent's detail id and the text now held
            // in d, then sends it to b. A null state value makes the String cast throw before b is
            // called.
            5 -> {
                (b as (Any?) -> Any?).invoke(
                    ClarifyEvents.ClarifyTimePicked((c as ClarifyIntent).detail.id, (d as MutableState<*>).value as String)
                )
                return Unit
            }
            6 -> {
                // The gender is read before either callback runs. b receives it first, and only
                // then is the no-argument callback c called.
                val gender = (d as MutableState<*>).value as SettingsProfileGenderType
                (b as (Any?) -> Any?).invoke(gender)
                (c as Function0<*>).invoke()
                return Unit
            }
            7 -> {
                // Only the TakeOver and Sensitive task types reach the skip callback c, with
                // TakeoverSkip and SensitiveSkip. Every other value calls d instead and leaves c
                // unused.
                val taskType = (b as VmDeviceIntent).taskType.value
                val onSkip = c as (Any?) -> Any?
                if (taskType == TaskType.TakeOver) {
                    onSkip(TakeoverSkip)
                } else if (taskType == TaskType.Sensitive) {
                    onSkip(SensitiveSkip)
                } else {
                    (d as Function0<*>).invoke()
                }
                return Unit
            }
            8 -> {
                val script = b as String
                val view = c as WebView
                val fallbackUrl = d as String
                var result: Any? = Unit
                // Returns Unit when evaluateJavascript returns normally and null when it throws.
                // On failure the error is logged and the fallback URL is loaded, and any error
                // from that load is dropped, so the result is null whether or not the load works.
                try {
                    VLOG.info("DeepResearchEvaluate", "evaluate()-->evaluate:$script", true)
                    view.evaluateJavascript(script, EvaluateJsCallback())
                } catch (e: Throwable) {
                    VLOG.e("DeepResearchEvaluate", "evaluate()-->exception:" + e.message, true)
                    try {
                        view.loadUrl(fallbackUrl)
                    } catch (ignored: Throwable) {
                        // the fallback load is best effort
                    }
                    result = null
                }
                return result
            }
            // With b = 5, c = "7" and a field named hour, this gives Attempting to assign
            // conflicting values '5' and '7' to field 'hour'. b goes through string concatenation,
            // so a null b shows as null.
            9 -> return "Attempting to assign conflicting values '" + b + "' and '" + (c as String) + "' to field '" + (d as AssignableField<*, *>).name + "'"
            10 -> return CertificatePinner.a(b as CertificatePinner, c as List<*>, d as String)
            else -> return ConnectPlan.a(b as CertificatePinner, c as Handshake, d as Address)
        }
    }
}
