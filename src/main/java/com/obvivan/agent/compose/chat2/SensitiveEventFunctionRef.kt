/*
 * Wraps a bound CardSensitiveViewModel so that calling it with an Event forwards that event to the
 * view model's take method.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class SensitiveEventFunctionRef(arity: Int,receiver: Any,owner: Class<*>,name: String,signature: String,flags: Int) :
    FunctionReferenceImpl(arity,receiver,owner,name,signature,flags), Function1<Event, Any?> {
    /**
     * The receiver is cast on every call, so a receiver of another type throws.
     */
    override fun invoke(p1: Event) = (receiver as CardSensitiveViewModel).take(p1)
}
