/*
 * Maps a captured selector to one or two event singletons and sends them through the captured
 * function, which is cast to Function1 on every call. Selectors 0–1 exit card links, 2–13 carry
 * chat screen events, and 14 executes the workspace clarify card. Selectors 15–18 are chat
 * settings events, 19–20 exit the points screen, 21–24 are clarify events and 25–28 are deep
 * research events. Any value outside 0–28 sends the take-photo upload choice.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.MutableState;

import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointEvents;
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent;
import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksEvents;
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingEvents;
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class EventDispatchAction
implements Function0 {
    public final int selector;
    public final KFunction function;

    public EventDispatchAction(KFunction function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        // Singletons used by more than one case are read once up front, so cases that share an
        // event pass the same instance.
        ChatCardLinksEvents.Exit exit = ChatCardLinksEvents.Exit.INSTANCE;
        ChatEvents.HideTaskOnboardingGuide hideTaskOnboardingGuide = ChatEvents.HideTaskOnboardingGuide.INSTANCE;
        ChatEvents.SwipePermissionBar swipePermissionBar = ChatEvents.SwipePermissionBar.INSTANCE;
        ChatEvents.ExitEvent exitEvent = ChatEvents.ExitEvent.INSTANCE;
        ChatSettingEvents.Exit exit2 = ChatSettingEvents.Exit.INSTANCE;
        MinePointEvents.Exit exit3 = MinePointEvents.Exit.INSTANCE;
        ClarifyEvents.ClarifyDismiss clarifyDismiss = ClarifyEvents.ClarifyDismiss.INSTANCE;
        Unit unit = Unit.INSTANCE;
        KFunction function = this.function;
        // The case labels appear out of numeric order, but a switch matches by value, so label
        // order does not change which event is sent.
        switch (this.selector) {
            // Reached for any selector outside 0–28, including negative values. An unexpected
            // selector therefore sends the take-photo upload choice instead of failing.
            default: {
                ((Function1)function).invoke(DeepResearchEvent.SelectedFileUploadMethod.TakePhoto.INSTANCE);
                return unit;
            }
            case 23: {
                ((Function1)function).invoke(ClarifyEvents.SwipePermissionBar.INSTANCE);
                return unit;
            }
            case 22: {
                ((Function1)function).invoke(clarifyDismiss);
                return unit;
            }
            case 21: {
                ((Function1)function).invoke(clarifyDismiss);
                return unit;
            }
            case 20: {
                ((Function1)function).invoke(exit3);
                return unit;
            }
            case 19: {
                ((Function1)function).invoke(exit3);
                return unit;
            }
            // Selector 18 confirms clearing history and 17 cancels it. These are distinct events,
            // unlike the paired exits at 15–16 and 19–20.
            case 18: {
                ((Function1)function).invoke(ChatSettingEvents.ClickHistoryClearConfirm.INSTANCE);
                return unit;
            }
            case 17: {
                ((Function1)function).invoke(ChatSettingEvents.ClickHistoryClearCancel.INSTANCE);
                return unit;
            }
            case 16: {
                ((Function1)function).invoke(exit2);
                return unit;
            }
            case 15: {
                ((Function1)function).invoke(exit2);
                return unit;
            }
            case 14: {
                ((Function1)function).invoke(CardClarifyEvent.ClickWorkspaceClarifyCardExecBtn.INSTANCE);
                return unit;
            }
            case 13: {
                ((Function1)function).invoke(ChatEvents.RetryChatListInit.INSTANCE);
                return unit;
            }
            case 12: {
                ((Function1)function).invoke(ChatEvents.ClickPager.INSTANCE);
                return unit;
            }
            case 11: {
                ((Function1)function).invoke(ChatEvents.More.INSTANCE);
                return unit;
            }
            case 10: {
                ((Function1)function).invoke(exitEvent);
                return unit;
            }
            case 9: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                ((Function1)function).invoke(swipePermissionBar);
                return unit;
            }
            case 8: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                ((Function1)function).invoke(swipePermissionBar);
                return unit;
            }
            case 7: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                ((Function1)function).invoke(exitEvent);
                return unit;
            }
            // The onboarding guide is hidden before the message is sent, and both events go
            // through the same callback in that order. Case 5 sends only the first of the two.
            case 6: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                Function1 callback = (Function1)function;
                callback.invoke(hideTaskOnboardingGuide);
                callback.invoke(ChatEvents.SendMessage.INSTANCE);
                return unit;
            }
            case 5: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                ((Function1)function).invoke(hideTaskOnboardingGuide);
                return unit;
            }
            case 4: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                ((Function1)function).invoke(ChatEvents.CloseVmOnboardingGuide.INSTANCE);
                return unit;
            }
            case 3: {
                ((Function1)function).invoke(ChatEvents.ClickPreview.INSTANCE);
                return unit;
            }
            case 2: {
                ((Function1)function).invoke(ChatEvents.HideHighlightRecommendTask.INSTANCE);
                return unit;
            }
            case 1: {
                ((Function1)function).invoke(exit);
                return unit;
            }
            // Selectors 0 and 1 both close the card links screen with the same Exit instance.
            case 0: {
                ((Function1)function).invoke(exit);
                return unit;
            }
            // Selector 28 picks the picture upload method, while the default branch picks taking a
            // photo.
            case 25: {
                ((Function1)function).invoke(DeepResearchEvent.PerformBack.INSTANCE);
                return unit;
            }
            case 24: {
                ((Function1)function).invoke(ClarifyEvents.ClarifyConfirm.INSTANCE);
                return unit;
            }
            case 26: {
                ((Function1)function).invoke(DeepResearchEvent.DismissFileUploadDialog.INSTANCE);
                return unit;
            }
            case 27: {
                ((Function1)function).invoke(DeepResearchEvent.NativeInitEnd.INSTANCE);
                return unit;
            }
            case 28: {
                ((Function1)function).invoke(DeepResearchEvent.SelectedFileUploadMethod.Picture.INSTANCE);
                return unit;
            }
        }
    }
}
