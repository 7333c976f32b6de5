/*
 * ChannelFlowOperator turns an upstream flow into a ChannelFlow whose subclasses supply
 * collectUpstream. The collect method picks the cheapest path: collect upstream directly, collect
 * without dispatch in a merged context, or fall back to the superclass channel, whose producer
 * calls collectTo to send each upstream value through a SendingCollector.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.foldCopies
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Channel flow that takes its values from an upstream flow.
 */
public abstract class ChannelFlowOperator<S, T>(
    @JvmField public val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    final override suspend fun collect(collector: FlowCollector<T>) {
        // A channel can be skipped only when no buffer was requested; any explicit capacity always
        // goes through super.collect.
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // copyable thread context elements are copied instead of simply added
            val newContext = if (!context.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> })
                collectContext + context
            else
                foldCopies(collectContext, context, false)
            // An unchanged context means nothing needs switching, so upstream runs straight in the
            // caller.
            if (newContext == collectContext)
                return collectUpstream(collector)
            // A matching interceptor means no thread switch is needed; only the other context
            // elements differ.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                return collectWithContextUndispatched(collector, newContext)
        }
        // A different dispatcher or a requested buffer both require the superclass's channel and
        // producer coroutine.
        super.collect(collector)
    }

    public abstract suspend fun collectUpstream(collector: FlowCollector<T>)

    final override suspend fun collectTo(scope: ProducerScope<T>) {
        collectUpstream(SendingCollector(scope))
    }

    // collects in the new context without dispatching, as it keeps the collector's interceptor
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // SendingCollector and NopCollector are used as is; any other collector is wrapped with
        // the caller's context so its emissions run back in that context.
        val safeCollector = when (collector) {
            is SendingCollector, is NopCollector -> collector
            else -> UndispatchedContextCollector(collector, coroutineContext)
        }
        return withContextUndispatched(newContext, safeCollector, threadContextElements(newContext)) { collectUpstream(it) }
    }

    final override fun toString(): String = "$upstream -> ${super.toString()}"
}
