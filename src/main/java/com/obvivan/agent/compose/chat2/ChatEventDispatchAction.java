/*
 * Builds and sends one chat event for a captured assistant message when a button is clicked.
 * invoke casts the captured function to Function1 and creates an event from the message's ids,
 * read from its state at click time. It then passes the event on. Kinds 2 and 3 send copy and
 * dislike events for the message, and any other kind beyond 0 to 3 stops its web search.
 */
package com.obvivan.agent.compose.chat2;

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPolishEvents;
import com.obvivan.agent.compose.websearch.viewmodel.WebSearchEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class ChatEventDispatchAction implements Function0<Unit> {
    public final int kind;
    /**
     * Stored as a KFunction, but every branch casts it to Function1, so the object passed in must
     * implement both or invoke throws ClassCastException.
     */
    public final KFunction onEvent;
    public final AssistantChatMessage message;

    public ChatEventDispatchAction(KFunction kFunction, AssistantChatMessage assistantChatMessage, int kind) {
        this.kind = kind;
        this.onEvent = kFunction;
        this.message = assistantChatMessage;
    }

    @Override
    public final Unit invoke() {
        int i = this.kind;
        KFunction kFunction = this.onEvent;
        AssistantChatMessage assistantChatMessage = this.message;
        switch (i) {
            // Kinds 0 (polish) and 1 (web search) send the "more card links" event for this
            // conversation and message.
            case 0:
                Function1 function1 = (Function1) kFunction;
                // getMessageId holds state; its current value is cast to String, so the event
                // names the message id as it is at click time. Polish and web search link events
                // also carry the conversation id.
                ChatTaskPolishEvents.AgentPolishCardLinkMore agentPolishCardLinkMore = new ChatTaskPolishEvents.AgentPolishCardLinkMore(assistantChatMessage.getConversationId(), (String) assistantChatMessage.getMessageId().getValue());
                function1.invoke(agentPolishCardLinkMore);
                return Unit.INSTANCE;
            case 1:
                Function1 function12 = (Function1) kFunction;
                WebSearchEvent.AgentWebSearchCardLinkMore agentWebSearchCardLinkMore2 = new WebSearchEvent.AgentWebSearchCardLinkMore(assistantChatMessage.getConversationId(), (String) assistantChatMessage.getMessageId().getValue());
                function12.invoke(agentWebSearchCardLinkMore2);
                return Unit.INSTANCE;
            case 2:
                Function1 function13 = (Function1) kFunction;
                ChatEvents.MessageCopy messageCopy = new ChatEvents.MessageCopy((String) assistantChatMessage.getMessageId().getValue());
                function13.invoke(messageCopy);
                return Unit.INSTANCE;
            case 3:
                Function1 function14 = (Function1) kFunction;
                ChatEvents.MessageDislike messageDislike = new ChatEvents.MessageDislike((String) assistantChatMessage.getMessageId().getValue());
                function14.invoke(messageDislike);
                return Unit.INSTANCE;
            default:
                Function1 function15 = (Function1) kFunction;
                // Unlike the other kinds, the stop event is keyed by the query id, not the message
                // id, and carries no conversation id.
                WebSearchEvent.WebSearchStopClicked webSearchStopClicked = new WebSearchEvent.WebSearchStopClicked((String) assistantChatMessage.getQueryId().getValue());
                function15.invoke(webSearchStopClicked);
                return Unit.INSTANCE;
        }
    }
}
