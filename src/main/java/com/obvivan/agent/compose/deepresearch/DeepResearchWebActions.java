/*
 * Sends one of two fixed events into the web page held by a DeepResearchIntent when invoked as a
 * no-argument callback. Variant 0 asks for a new conversation, and any other variant sends a
 * history event with an on flag set to true.
 */
package com.obvivan.agent.compose.deepresearch;

import android.webkit.WebView;

import com.obvivan.agent.compose.deepresearch.bridge.DeepResearchEvaluate;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchIntent;

import java.lang.ref.Reference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class DeepResearchWebActions implements Function0 {
    public final int variant;
    public final DeepResearchIntent intent;

    public DeepResearchWebActions(DeepResearchIntent deepResearchIntent, int i) {
        this.variant = i;
        this.intent = deepResearchIntent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The page is held through a Reference, which may be null or already cleared. In
                // either case a null WebView is passed to callEvent rather than the call being
                // skipped.
                Reference reference = this.intent.getPageRef();
                DeepResearchEvaluate.callEvent(reference != null ? (WebView) reference.get() : null, "newConversation", null);
                return Unit.INSTANCE;
            default:
                Reference reference2 = this.intent.getPageRef();
                // Builds a one-entry map, on to true, as the event payload; the new-conversation
                // branch passes null instead.
                DeepResearchEvaluate.callEvent(reference2 != null ? (WebView) reference2.get() : null, "history", MapsKt.mapOf(new Pair("on", Boolean.TRUE)));
                return Unit.INSTANCE;
        }
    }
}
