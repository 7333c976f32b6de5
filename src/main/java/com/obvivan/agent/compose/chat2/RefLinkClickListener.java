/*
 * Opens the reference link at a clicked index of an assistant message. Kind 0 takes it from the
 * message's polish result; any other kind takes it from the web search result, logging the link
 * first. The link list is looked up in the message state on each click, and errors raised by
 * openUri are caught, not propagated.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.platform.UriHandler;

import com.obvivan.agent.capacity.markdown.model.AgentRefLinkListener;
import com.obvivan.agent.capacity.vlog.VLOG;
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage;
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem;
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage;

import kotlin.ResultKt;

public final class RefLinkClickListener implements AgentRefLinkListener {
    public final int kind;
    public final AssistantChatMessage message;
    public final UriHandler uriHandler;

    public RefLinkClickListener(AssistantChatMessage assistantChatMessage, ColumnScope columnScopeInstance, UriHandler uriHandler, int kind) {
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
                String refLink = ((TaskRefLinkItem) ((TaskPolishMessage) assistantChatMessage.getPolishMessageItem().getValue()).getRefLinks().get(index)).getRefLink();
                // Failures to open the link are swallowed.
                try {
                    uriHandler.openUri(refLink);
                } catch (Throwable e) {
                    // createFailure just builds a Result failure value that is then dropped, so
                    // the error is neither rethrown nor recorded.
                    ResultKt.createFailure(e);
                }
                return;
            default:
                // The log and the open read the list separately. Both use the current state value,
                // so they match unless it changes between the two reads.
                VLOG.log("TaskAssistantMessageRender", "WebSearchResultItem refLink: " + ((TaskRefLinkItem) ((WebSearchResultMessage) assistantChatMessage.getWebSearchResultItem().getValue()).getRefLinks().get(index)).getRefLink(), true);
                String refLink2 = ((TaskRefLinkItem) ((WebSearchResultMessage) assistantChatMessage.getWebSearchResultItem().getValue()).getRefLinks().get(index)).getRefLink();
                try {
                    uriHandler.openUri(refLink2);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                return;
        }
    }
}
