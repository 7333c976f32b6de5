/*
 * One Function1 serves three effect lambdas chosen by caseIndex, and each case reinterprets the
 * constructor fields differently. Case 0 is a DisposableEffect body: it launches showHistoryPage
 * on owner as a CoroutineScope and calls showChatPage on disposal. Case 1 handles layout
 * coordinates, reporting the measured height and a padding derived from it. Any other index
 * registers a ChatScreenLifecycleObserver on owner as a LifecycleOwner and returns a disposable
 * result built from both.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatPageEffects private constructor(private val caseIndex: Int, private val owner: Any?, private val heightState: MutableState<Any?>, private val secondary: Any?, private val sizeCallback: (Any?) -> Unit) : Function1<Any?, Any?> {
    /**
     * This constructor always yields case 1 and reorders its arguments: bottomPaddingState becomes
     * sizeCallback, callback becomes heightState, and dpSinkCallback becomes secondary.
     */
    constructor(density: Density, bottomPaddingState: (Dp) -> Unit, dpSinkCallback: (Dp) -> Unit, callback: MutableState<Any?>) : this(1, density, callback, dpSinkCallback, bottomPaddingState as (Any?) -> Unit)
    /**
     * The caller chooses caseIndex, so owner must be a CoroutineScope for 0 or a LifecycleOwner
     * for any index other than 0 and 1.
     */
    constructor(owner: Any?, bottomPaddingState: MutableState<Any?>, callback: MutableState<Any?>, bottomVisibleCallback: (Any?) -> Unit, caseIndex: Int) : this(caseIndex, owner, bottomPaddingState, callback, bottomVisibleCallback)

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val DisposableEffect = p1 as DisposableEffectScope
                val callback = secondary as MutableState<Any?>
                (owner as CoroutineScope).launch {
                    // Because the call is launched, showHistoryPage runs later on the scope rather
                    // than inside the effect call.
                    showHistoryPage(heightState as MutableState<Boolean>, callback as MutableState<Boolean>, sizeCallback)
                }
                // Disposal calls showChatPage directly with the same two states and callback.
                return DisposableEffect.onDispose {
                    showChatPage(heightState as MutableState<Boolean>, callback as MutableState<Boolean>, sizeCallback)
                }
            }
            1 -> {
                val coords = p1 as LayoutCoordinates
                val density = owner as Density
                val bottomPaddingState = sizeCallback
                val callback = heightState
                val localCallback = secondary as (Dp) -> Unit
                bottomPaddingState(with(density) { coords.size.height.toDp() })
                // heightState must hold a Dp here. For example, a measured height of 120.dp with
                // 40.dp stored gives 80.dp.
                val paddingValue = with(density) { coords.size.height.toDp() } - (callback.value as Dp)
                localCallback(paddingValue)
                return Unit
            }
            else -> {
                val DisposableEffect = p1 as DisposableEffectScope
                val callback = ChatScreenLifecycleObserver(heightState as MutableState<Boolean>, secondary as MutableState<Boolean>, sizeCallback)
                (owner as LifecycleOwner).lifecycle.addObserver(callback)
                // The observer is added before the result is built, so the same instance is passed
                // in with owner.
                return ChatScreenLifecycleDisposable(owner, callback)
            }
        }
    }
}
