/*
 * Re-draws the full result block of an assistant message inside a column. Called with a Composer,
 * it forwards the captured column scope, modifier, message, three link listeners and the more
 * callback. Kind 0 sends them to PolishResultItemKtKt.PolishResultItem and any other kind to
 * WebSearchResultItemKtKt.renderWebSearchResultItem. The listeners are only passed along;
 * RefLinkClickListener and CardLinkClickListener in this package implement the two agent listener
 * types and likewise pick polish or web search data by kind.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.LinkInteractionListener;

import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkListener;
import com.obvivan.agent.capacity.markdown.model.AgentRefLinkListener;
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResultItemContent implements Function2 {
    public final int kind;
    public final ColumnScopeInstance columnScope;
    public final Modifier.Companion modifier;
    public final AssistantChatMessage message;
    public final LinkInteractionListener linkListener;
    /**
     * Interface type of RefLinkClickListener, whose onClick takes an index into the message's ref
     * links.
     */
    public final AgentRefLinkListener refLinkListener;
    /**
     * Interface type of CardLinkClickListener, whose onClick takes an index into the message's
     * card links.
     */
    public final AgentMiniCardLinkListener miniCardLinkListener;
    public final Function0 onMoreClick;
    public final int changed;

    public ResultItemContent(ColumnScopeInstance columnScopeInstance, Modifier.Companion companion, AssistantChatMessage assistantChatMessage, LinkInteractionListener linkInteractionListener, AgentRefLinkListener agentRefLinkListener, AgentMiniCardLinkListener agentMiniCardLinkListener, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.columnScope = columnScopeInstance;
        this.modifier = companion;
        this.message = assistantChatMessage;
        this.linkListener = linkInteractionListener;
        this.refLinkListener = agentRefLinkListener;
        this.miniCardLinkListener = agentMiniCardLinkListener;
        this.onMoreClick = function0;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The polish version takes one more int argument than the web search one; 0 is
                // passed for it.
                PolishResultItemKtKt.PolishResultItem(this.columnScope, this.modifier, this.message, this.linkListener, this.refLinkListener, this.miniCardLinkListener, this.onMoreClick, composer, iUpdateChangedFlags, 0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // This branch passes the same arguments as kind 0, without the trailing 0; with
                // changed 2, OR-ing 1 gives 3 before updateChangedFlags.
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WebSearchResultItemKtKt.renderWebSearchResultItem(this.columnScope, this.modifier, this.message, this.linkListener, this.refLinkListener, this.miniCardLinkListener, this.onMoreClick, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
