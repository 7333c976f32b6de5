/*
 * Opens the page behind a mini card link when it is clicked at a given index. Kind 0 looks the
 * link up in the message's polish result; any other kind looks it up in its web search result and
 * logs the URL first. The list is read from the message state at click time, and errors from
 * openUri are caught rather than propagated.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.platform.UriHandler;

import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkListener;
import com.obvivan.agent.capacity.vlog.VLOG;
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem;
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage;
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage;

import kotlin.ResultKt;

public final class CardLinkClickListener implements AgentMiniCardLinkListener {
    public final int kind;
    public final AssistantChatMessage message;
    public final UriHandler uriHandler;

    public CardLinkClickListener(AssistantChatMessage assistantChatMessage, ColumnScope columnScopeInstance, UriHandler uriHandler, int kind) {
        this.kind = kind;
        this.message = assistantChatMessage;
        this.uriHandler = uriHandler;
    }

    @Override
    public final void onClick(int index) {
        int i = this.kind;
        UriHandler uriHandler = this.uriHandler;
        AssistantChatMessage assistantChatMessage = this.message;
        switch (i) {
            case 0:
                String pageUrl = ((TaskCardLinkItem) ((TaskPolishMessage) assistantChatMessage.getPolishMessageItem().getValue()).getCardLinks().get(index)).getPageUrl();
                // Failures to open the page are swallowed.
                try {
                    uriHandler.openUri(pageUrl);
                } catch (Throwable e) {
                    // createFailure only builds a Result failure object, which is dropped, so the
                    // exception is neither rethrown nor logged.
                    ResultKt.createFailure(e);
                }
                return;
            default:
                // The list item is read twice, once for the log line and once for openUri. Both
                // reads go through the current state value, so they give the same URL unless the
                // state changes in between.
                VLOG.log("TaskAssistantMessageRender", "WebSearchResultItem cardLink: " + ((TaskCardLinkItem) ((WebSearchResultMessage) assistantChatMessage.getWebSearchResultItem().getValue()).getCardLinks().get(index)).getPageUrl(), true);
                String pageUrl2 = ((TaskCardLinkItem) ((WebSearchResultMessage) assistantChatMessage.getWebSearchResultItem().getValue()).getCardLinks().get(index)).getPageUrl();
                try {
                    uriHandler.openUri(pageUrl2);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                return;
        }
    }
}
