/*
 * Runs one of five no-argument lambdas, chosen by a, over one captured int b and one untyped
 * capture c. Both constructors fill the same three fields and differ only in parameter order. Any
 * selector above 3 takes the LoremIpsum branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.text.selection

import androidx.compose.material3.carousel.CarouselStateKt
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents

import kotlin.jvm.internal.Ref

/** Shared body of several no-argument lambdas that capture one int; [a] selects which one runs. */
class k_2 : () -> Any? {
    @JvmField val a: Int
    @JvmField val b: Int
    @JvmField val c: Any?

    constructor(value: Int, type: Int, function: Function<*>) {
        a = type
        b = value
        c = function
    }

    constructor(target: Any?, value: Int, type: Int) {
        a = type
        c = target
        b = value
    }

    override fun invoke(): Any? {
        when (a) {
            0 -> return SelectionAdjustmentKt.a(c as SelectableInfo, b)
            1 -> return CarouselStateKt.b(b, c as Function0<*>)
            2 -> {
                val onEvent = c as (Any?) -> Any?
                when (b) {
                    0 -> onEvent(SettingsEvents.AboutUsSwitchHttpSet)
                    1 -> onEvent(SettingsEvents.AboutUsCopyDeviceId)
                    else -> onEvent(SettingsEvents.AboutUsCopyVmId)
                }
                return Unit
            }
            3 -> {
                (c as (Any?) -> Any?).invoke(b)
                return Unit
            }
            else -> return LoremIpsum.a(c as Ref.IntRef, b)
        }
    }
}
