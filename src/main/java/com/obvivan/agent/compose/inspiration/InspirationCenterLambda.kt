/*
 * Supplies a stateless composable body as one shared Function2 instance. When the composer cannot
 * skip, the body only emits a start and an end trace event and composes no content.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class InspirationCenterLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 3) == 2 && composer.skipping) {
            // Leaves this group's earlier composition in place instead of running the body again.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Uses the same key as composableLambdaInstance, so the trace events belong to
                // that lambda.
                traceEventStart(
                    1882018147, changed, -1,
                    "com.obvivan.agent.compose.inspiration.ComposableSingletons\$InspirationCenterKt.lambda\$1882018147.<anonymous> (InspirationCenter.kt:129)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {
        /**
         * Passed as the block of inspirationCenterLambda.
         */
        val instance = InspirationCenterLambda()
    }
}
