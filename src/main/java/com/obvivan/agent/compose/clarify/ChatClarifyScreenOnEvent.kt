/*
 * This function reference passes each Event to take on its bound receiver, cast to
 * ChatClarifyViewModel, and returns Unit. It adapts a view model method to the Function1
 * event-handler shape.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChatClarifyScreenOnEvent(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), Function1<Event, Any?> {
    override fun invoke(p1: Event): Any? {
        (receiver as ChatClarifyViewModel).take(p1)
        return Unit
    }
}
