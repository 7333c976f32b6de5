/*
 * Turns a zero-argument callback into a one-argument event dispatch. Each instance stores an
 * integer variant and an event handler, and invoking it passes one fixed singleton event to that
 * handler. The switch on the variant picks the event, so one class serves click targets across the
 * deep-research, clarify, voice-input and developer screens without a separate callback class for
 * each. The sender's own fields are final, so repeated invocations of one instance send the same
 * event each time.
 */
package com.obvivan.agent.compose.deepresearch;

import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchEvent;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingEvent;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputEvent;
import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentEvent;
import com.obvivan.agent.compose.developer.viewmodel.DeveloperEvents;
import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownEvents;
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanEvent;
import com.obvivan.agent.compose.developer.viewmodel.DeveloperWebSearchEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

/**
 * Implements Function0<Unit>, so it can be passed anywhere Kotlin or Compose code expects a
 * no-argument callback such as an onClick lambda.
 */
public final class DeepResearchEventSender implements Function0<Unit> {
    /**
     * Selects which event invoke sends: values 0 to 28 each map to one event, and any other value,
     * including negatives, reaches the default branch.
     */
    public final int variant;
    /**
     * Stored as a KFunction but cast to Function1 at every call, so the reference passed in must
     * also implement Function1. If it does not, the ClassCastException comes when the sender is
     * invoked, not when it is built.
     */
    public final KFunction handler;

    /**
     * The variant is not range-checked here; an out-of-range value is accepted and is handled by
     * the default branch when the sender is invoked.
     */
    public DeepResearchEventSender(KFunction kFunction, int i) {
        this.variant = i;
        this.handler = kFunction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Each branch calls the handler exactly once and returns Unit without falling through to
        // the next case. For example, a sender built with variant 4 passes
        // DeepResearchEvent.FinishPage.INSTANCE to the handler.
        switch (this.variant) {
            case 0:
                ((Function1) this.handler).invoke(DeepResearchEvent.SelectedFileUploadMethod.File.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.handler).invoke(DeepResearchEvent.PerformBack.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((Function1) this.handler).invoke(DeepResearchEvent.More.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((Function1) this.handler).invoke(DeepResearchEvent.ResetBack.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                ((Function1) this.handler).invoke(DeepResearchEvent.FinishPage.INSTANCE);
                return Unit.INSTANCE;
            // Variants are not confined to deep-research events: this one sends a clarify event,
            // variant 6 a voice-input event, and variants 12 to 28 developer-screen events. The
            // handler's expected event type must therefore match the variant chosen.
            case 5:
                ((Function1) this.handler).invoke(ClarifyEvents.SwipePermissionBar.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((Function1) this.handler).invoke(DeepResearchVoiceInputEvent.DismissAudioPermissionPrompt.INSTANCE);
                return Unit.INSTANCE;
            // Variants 7 and 8 send the same event, as do 10 and 11, 12 and 13, and several
            // PopBack pairs further on, so different call sites can use different codes for
            // identical behavior.
            case 7:
                ((Function1) this.handler).invoke(DeepResearchEvent.DismissEndMeetingDialog.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                ((Function1) this.handler).invoke(DeepResearchEvent.DismissEndMeetingDialog.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                ((Function1) this.handler).invoke(DeepResearchEvent.ConfirmEndMeetingDialog.INSTANCE);
                return Unit.INSTANCE;
            case 10:
                ((Function1) this.handler).invoke(DeepResearchSettingEvent.Exit.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                ((Function1) this.handler).invoke(DeepResearchSettingEvent.Exit.INSTANCE);
                return Unit.INSTANCE;
            case 12:
                ((Function1) this.handler).invoke(DeveloperAgentEvent.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 13:
                ((Function1) this.handler).invoke(DeveloperAgentEvent.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 14:
                ((Function1) this.handler).invoke(DeveloperAgentEvent.RefreshAgentList.INSTANCE);
                return Unit.INSTANCE;
            case 15:
                ((Function1) this.handler).invoke(DeveloperPlanEvent.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 16:
                ((Function1) this.handler).invoke(DeveloperPlanEvent.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 17:
                ((Function1) this.handler).invoke(DeveloperPlanEvent.RefreshPlanList.INSTANCE);
                return Unit.INSTANCE;
            case 18:
                ((Function1) this.handler).invoke(DeveloperEvents.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 19:
                ((Function1) this.handler).invoke(DeveloperEvents.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 20:
                ((Function1) this.handler).invoke(DeveloperEvents.MarkdownDebug.INSTANCE);
                return Unit.INSTANCE;
            case 21:
                ((Function1) this.handler).invoke(DeveloperEvents.PagerDebug.INSTANCE);
                return Unit.INSTANCE;
            case 22:
                ((Function1) this.handler).invoke(DeveloperEvents.WebSearchDebug.INSTANCE);
                return Unit.INSTANCE;
            case 23:
                ((Function1) this.handler).invoke(DeveloperEvents.PlanDebug.INSTANCE);
                return Unit.INSTANCE;
            case 24:
                ((Function1) this.handler).invoke(DeveloperEvents.AgentDebug.INSTANCE);
                return Unit.INSTANCE;
            case 25:
                ((Function1) this.handler).invoke(DeveloperWebSearchEvent.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 26:
                ((Function1) this.handler).invoke(DeveloperWebSearchEvent.PopBack.INSTANCE);
                return Unit.INSTANCE;
            case 27:
                ((Function1) this.handler).invoke(DeveloperWebSearchEvent.RefreshWebSearchList.INSTANCE);
                return Unit.INSTANCE;
            case 28:
                ((Function1) this.handler).invoke(DeveloperMarkdownEvents.PopBack.INSTANCE);
                return Unit.INSTANCE;
            // Reached for variant 29 and for any value outside 0 to 28, and sends the same
            // markdown PopBack event as variant 28.
            default:
                ((Function1) this.handler).invoke(DeveloperMarkdownEvents.PopBack.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
