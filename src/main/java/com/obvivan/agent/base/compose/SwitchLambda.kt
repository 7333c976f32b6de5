/*
 * Bundles many small one-argument callbacks into one Function1 whose invoke switches on the
 * selector given at construction. Each case casts the argument to the type it expects. The cases
 * cover horizontal slide transitions, semantics flags, navigation builders, location forwarding to
 * a remote session's motion sensor, a padding update, a grid span and an error toast. Some cases
 * build further instances, so 0 uses 4, 1 uses 2 and 27 uses 28.
 */
package com.obvivan.agent.base.compose

import android.location.Location
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.tencent.TencentVmManager
import com.obvivan.agent.compose.chat2.bottomPaddingState
import com.obvivan.agent.util.ToastViewUtils

// Shared function object; the behaviour is picked by [selector].
class SwitchLambda(private val selector: Int) : Function1<Any?, Any?> {
    /**
     * Every case casts p1 first, so an argument of the wrong type throws ClassCastException, even
     * in cases that then just return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                p1 as AnimatedContentTransitionScope<*>
                // Selector 4 derives the entry offset from the full width, so at 300 px the
                // content starts at -150, half its width off the left edge.
                return slideInHorizontally(initialOffsetX = { SwitchLambda(selector = 4).invoke(it) as Int })
            }

            1 -> {
                p1 as AnimatedContentTransitionScope<*>
                // Selector 2 returns the width itself, so at 300 px the content exits by moving
                // 300 to the right.
                return slideOutHorizontally(targetOffsetX = { SwitchLambda(selector = 2).invoke(it) as Int })
            }

            2 -> return p1 as Int
            3 -> return -(p1 as Int)
            // Integer division truncates before negation, so a width of 301 gives -150.
            4 -> return -((p1 as Int) / 2)
            5 -> {
                p1 as TextLayoutResult
                return Unit
            }

            6 -> {
                p1 as ViewGroup
                VLOG.log("AgentWebView", "onRelease()")
                return Unit
            }

            7 -> {
                (p1 as SemanticsPropertyReceiver).isTraversalGroup = true
                return Unit
            }

            8 -> {
                (p1 as SemanticsPropertyReceiver).heading()
                return Unit
            }

            9 -> {
                p1 as RowScope
                // Returns the empty Modifier companion, so these row cases add no modifiers.
                return Modifier
            }

            10 -> {
                p1 as RowScope
                return Modifier
            }

            11 -> {
                p1 as RowScope
                return Modifier
            }

            12 -> {
                p1 as RowScope
                return Modifier
            }

            13 -> {
                p1 as TextLayoutResult
                return Unit
            }

            // Clears only the background to Color.Unspecified and keeps the other span fields.
            14 -> return (p1 as SpanStyle).copy(background = Color.Unspecified)
            15 -> {
                p1 as Throwable
                return Unit
            }

            16 -> {
                p1 as Modifier
                return p1.animateContentSize()
            }

            17 -> {
                p1 as Throwable
                return Unit
            }

            18 -> {
                // A null location skips both the log and the forwarding.
                val location = p1 as Location?
                location?.let { location ->
                    VLOG.write(
                        "TencentVmManager",
                        "syncLocationToVm long = " + location.longitude + " lat = " + location.latitude,
                        true
                    )
                    // Longitude is passed before latitude. If mTcrSession or its motionSensor is
                    // null, the call is skipped, but the log line above is still written.
                    TencentVmManager.mTcrSession?.motionSensor?.onLocationChanged(
                        location.longitude,
                        location.latitude
                    )
                }
                return Unit
            }

            19 -> {
                p1 as LazyGridItemSpanScope
                // Each item using this span fills two grid cells.
                return GridItemSpan(2)
            }

            20 -> {
                p1 as KeyboardActionScope
                return Unit
            }

            21 -> {
                val translation = p1 as Dp
                // toInt truncates toward zero, so 12.7.dp stores 12.
                bottomPaddingState.value = translation.value.toInt()
                return Unit
            }

            // Four selectors share this setup: a string navigation argument with a default value,
            // which makes the argument optional in the route.
            22, 23, 24, 25 -> {
                p1 as NavArgumentBuilder
                p1.type = NavType.StringType
                p1.defaultValue = ""
                return Unit
            }

            26 -> {
                p1 as Offset
                return Unit
            }

            27 -> {
                p1 as NavOptionsBuilder
                // Pops up to destination id 0, and selector 28 makes the pop inclusive.
                // launchSingleTop avoids a second copy of the destination when it is already on
                // top.
                p1.popUpTo(id = 0, popUpToBuilder = { SwitchLambda(selector = 28).invoke(this) })
                p1.launchSingleTop = true
                return Unit
            }

            28 -> {
                p1 as PopUpToBuilder
                p1.inclusive = true
                return Unit
            }

            else -> {
                // Every unmatched selector, including negative ones and any above 28, ends up here
                // and shows the response message as a toast.
                p1 as AgentBaseResponse<*>
                ToastViewUtils.showToast(6, p1.message)
                return Unit
            }
        }
    }
}
