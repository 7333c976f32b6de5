package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.LinkInteractionListener
import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkListener
import com.obvivan.agent.capacity.markdown.model.AgentRefLinkListener
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage

/**
 * Wires link, reference, mini-card and callback handlers into the web search result item, keeping
 * each handler instance stable across recompositions.
 */
internal class TaskAssistantMessageRenderLambda7(
    private val columnScope: ColumnScope,
    private val uriHandler: UriHandler,
    private val message: AssistantChatMessage,
    private val onLinkAction: (Event) -> Unit,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep the previous output.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1806086377,
                    changed,
                    -1,
                    "com.obvivan.agent.compose.chat2.TaskAssistantMessageRender.<anonymous>.<anonymous> (AssistantMessageRender.kt:372)"
                )
            }
            // Remembered values are matched to these calls by position within each group, so the
            // calls must run in the same order on every composition.
            composer.startReplaceGroup(-1224400529)
            val linkChanged = composer.changed(onLinkAction) or composer.changed(message) or
                composer.changed(columnScope) or composer.changedInstance(uriHandler)
            var linkValue = composer.rememberedValue()
            // Empty means nothing is stored yet, as on the first composition. Otherwise the
            // handler is rebuilt only when an input changed. uriHandler is compared by identity.
            if (linkChanged || linkValue === Composer.Empty) {
                linkValue = LinkClickHandler(columnScope, uriHandler, message, onLinkAction)
                composer.updateRememberedValue(linkValue)
            }
            val linkListener = linkValue as LinkInteractionListener
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1746271574)
            // Unlike the link handler, this one does not take onLinkAction, so a new callback
            // leaves it in place.
            val refChanged = composer.changed(message) or composer.changed(columnScope) or
                composer.changedInstance(uriHandler)
            var refValue = composer.rememberedValue()
            if (refChanged || refValue === Composer.Empty) {
                refValue = RefLinkListenerImpl(message, columnScope, uriHandler, 1)
                composer.updateRememberedValue(refValue)
            }
            val refListener = refValue as AgentRefLinkListener
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1746271574)
            val miniCardChanged = composer.changed(message) or composer.changed(columnScope) or
                composer.changedInstance(uriHandler)
            var miniCardValue = composer.rememberedValue()
            if (miniCardChanged || miniCardValue === Composer.Empty) {
                miniCardValue = MiniCardLinkListenerImpl(message, columnScope, uriHandler, 1)
                composer.updateRememberedValue(miniCardValue)
            }
            val miniCardListener = miniCardValue as AgentMiniCardLinkListener
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1633490746)
            val callbackChanged = composer.changed(onLinkAction) or composer.changed(message)
            var callbackValue = composer.rememberedValue()
            if (callbackChanged || callbackValue === Composer.Empty) {
                // Built from onLinkAction and message only; columnScope and uriHandler do not
                // affect it.
                callbackValue = CallbackLambda(
                    onLinkAction,
                    message,
                    1,
                )
                composer.updateRememberedValue(callbackValue)
            }
            val callback = callbackValue as () -> Unit
            composer.endReplaceGroup()
            // Handler identities seen here change only when one of their inputs does.
            renderWebSearchResultItem(
                columnScope,
                Modifier,
                message,
                linkListener,
                refListener,
                miniCardListener,
                callback,
                composer,
                48,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
