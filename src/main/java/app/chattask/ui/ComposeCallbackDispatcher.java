package app.chattask.ui;

import androidx.collection.MutableScatterSet;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.RectKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntOffset;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;

import coil3.fetch.Fetcher;

import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo;
import com.obvivan.agent.capacity.markdown.model.ImageTransformer;
import com.obvivan.agent.capacity.markdown.model.MarkdownImageStateImpl;
import com.obvivan.agent.compose.base.BaseViewModel;
import com.obvivan.agent.compose.base.Event;
import com.obvivan.agent.compose.chat2.ChatScreenKt;
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointEvents;
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent;
import com.obvivan.agent.compose.chat2.ui.ChatInputMode;
import com.obvivan.agent.compose.chat2.ui.ChatListPageState;
import com.obvivan.agent.compose.chat2.ui.VoiceInputState;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatClarifyCardUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractCardUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractedCardUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatSensitiveCardUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTakeOverCardUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ClarifySnapshot;
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent;
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel;
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractViewModel;
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent;
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage;
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage;
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo;
import com.obvivan.agent.compose.inspiration.data.InspirationItem;
import com.obvivan.agent.compose.main.viewmodel.MainEvent;
import com.obvivan.agent.compose.main.viewmodel.MainIntent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.MonthKt;

/**
 * Runs one of several callbacks chosen by kind. first and second are cast to the types that kind
 * expects, so a mismatched pair throws ClassCastException only when invoked, not at construction.
 * Any kind outside 0 to 28 falls to the default branch.
 */
public final class ComposeCallbackDispatcher implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ComposeCallbackDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The result of N on the message comes ahead of the repo's current plan list; plus
                // returns a new list and leaves the repo's list as it was.
                return CollectionsKt.plus(CollectionsKt.N((TaskPlanMessage) this.first), ((ChatHistoryTaskRepo) this.second).taskMessages.getTaskPlanList().getValue());
            case 1:
                // Same ordering as kind 0, with the clarify list.
                return CollectionsKt.plus(CollectionsKt.N((TaskClarifyMessage) this.first), ((ChatHistoryTaskRepo) this.second).taskMessages.getTaskClarifyList().getValue());
            case 2:
                return AnimateAsStateKt.a((Channel) this.first, this.second);
            case 3:
                return LazyStaggeredGridItemProviderKt.b((State) this.first, (LazyStaggeredGridState) this.second);
            case 4:
                return TextFieldSelectionState.b((TextFieldSelectionState) this.first, (Handle) this.second);
            case 5:
                return TextFieldSelectionState_androidKt.c((CoroutineScope) this.first, (Function1) this.second);
            case 6:
                return ComposerImpl.a((ComposerImpl) this.first, (MovableContentStateReference) this.second);
            case 7:
                return Recomposer.d((MutableScatterSet) this.first, (ControlledComposition) this.second);
            case 8:
                return CompositionErrorContextImpl.a((CompositionErrorContextImpl) this.first, this.second);
            case 9:
                return NavController.NavControllerNavigatorState.a((NavController.NavControllerNavigatorState) this.first, (NavBackStackEntry) this.second);
            case 10:
                return DialogHostKt.d((DialogNavigator) this.first, (NavBackStackEntry) this.second);
            case 11:
                return CollectionsKt.N(new Pair((Fetcher.Factory) this.first, (KClass) this.second));
            case 12: {
                MarkdownImageStateImpl imageState = (MarkdownImageStateImpl) this.second;
                // Density and both sizes are read when invoked, so the transform uses the values
                // current at that moment.
                return ((ImageTransformer) this.first).transform(imageState.density, ((Size) imageState.sizeState.getValue()).unbox_impl(), ((Size) imageState.containerSizeState.getValue()).unbox_impl());
            }
            case 13:
                return BaseViewModel.takeWithOverflowCheck((BaseViewModel) this.first, (Event) this.second);
            case 14: {
                // every card state is checked, then any match counts
                ChatIntent intent = (ChatIntent) this.first;
                AssistantChatMessage message = (AssistantChatMessage) this.second;
                boolean clarifyMatches = ((ChatClarifyCardUiState) intent.clarifyCardState.getValue()).matchesMessage(message.getConversationId(), (String) message.getMessageId().getValue());
                boolean interactMatches = ((ChatInteractCardUiState) intent.interactCardState.getValue()).matchesMessage(message.getConversationId(), (String) message.getMessageId().getValue());
                boolean takeOverMatches = ((ChatTakeOverCardUiState) intent.takeoverCardState.getValue()).matchesMessage(message.getConversationId(), (String) message.getMessageId().getValue());
                boolean sensitiveMatches = ((ChatSensitiveCardUiState) intent.sensitiveState.getValue()).matchesMessage(message.getConversationId(), (String) message.getMessageId().getValue());
                return clarifyMatches || interactMatches || takeOverMatches || sensitiveMatches;
            }
            case 15:
                ((Function1) this.first).invoke(new CardClarifyEvent.ClickCheckClarifyDetail(((AssistantChatMessage) this.second).getConversationId(), (String) ((AssistantChatMessage) this.second).getMessageId().getValue()));
                return unit;
            case 16:
                ((Function1) this.first).invoke((ChatInteractedCardUiState) this.second);
                return unit;
            case 17: {
                // date label: full date in another year, month and day in another month, else yesterday / today
                LocalDateTime localDateTime = (LocalDateTime) this.first;
                State state = (State) this.second;
                boolean yearChanged = localDateTime.value.getYear() != ((LocalDateTime) state.getValue()).value.getYear();
                boolean monthChanged = MonthKt.getNumber(localDateTime.getMonth()) != MonthKt.getNumber(((LocalDateTime) state.getValue()).getMonth());
                // Difference of day numbers only, which is enough because it is used only once
                // year and month match. With first on the 10th and the state on the 9th it is 1,
                // the yesterday label; equal days give 0, today. The label's numbers come from the
                // state's date, not from first.
                int dayOfMonth = localDateTime.value.getDayOfMonth() - ((LocalDateTime) state.getValue()).value.getDayOfMonth();
                return yearChanged ? ((LocalDateTime) state.getValue()).value.getYear() + "\u5e74" + MonthKt.getNumber(((LocalDateTime) state.getValue()).getMonth()) + "\u6708" + ((LocalDateTime) state.getValue()).value.getDayOfMonth() + "\u65e5" : (monthChanged || dayOfMonth > 1 || dayOfMonth < 0) ? MonthKt.getNumber(((LocalDateTime) state.getValue()).getMonth()) + "\u6708" + ((LocalDateTime) state.getValue()).value.getDayOfMonth() + "\u65e5" : dayOfMonth == 1 ? "\u6628\u5929" : dayOfMonth == 0 ? "\u4eca\u5929" : "";
            }
            case 18:
                ((Function1) this.first).invoke((ChatInputMode) this.second);
                return unit;
            case 19: {
                boolean voiceActive = false;
                // True only when the flag is set and voice input is Started, Canceling or
                // Recovered; the voice state is not read while the flag is false.
                if (((Boolean) ((MutableState) this.first).getValue()).booleanValue()) {
                    VoiceInputState it = (VoiceInputState) ((ChatIntent) this.second).voiceInputState.getValue();
                    if (it.equals(VoiceInputState.Started.INSTANCE) || it.equals(VoiceInputState.Canceling.INSTANCE) || it.equals(VoiceInputState.Recovered.INSTANCE)) {
                        voiceActive = true;
                    }
                }
                return Boolean.valueOf(voiceActive);
            }
            case 20: {
                MutableState bottomPaddingState = ChatScreenKt.bottomPaddingState;
                // True only on the WelCome page while the second state is false.
                return Boolean.valueOf(((ChatListPageState) ((ChatIntent) this.first).chatListPageUiState.getValue()).equals(ChatListPageState.WelCome.INSTANCE) && !((Boolean) ((State) this.second).getValue()).booleanValue());
            }
            case 21:
                ((Function1) this.first).invoke(new MinePointEvents.PointDetailLoadMore((String) ((PointIntent) this.second).cursor.getValue()));
                return unit;
            case 22:
                return CardClarifyViewModel.runClarifyExecAction((CardClarifyViewModel) this.first, (ClarifySnapshot) this.second);
            case 23:
                return CardInteractViewModel.onInteractExecConfirmed((CardInteractViewModel) this.first, (String) this.second);
            case 24:
                // Same ordering as kind 0, with ChatTaskRepo's plan list.
                return CollectionsKt.plus(CollectionsKt.N((TaskPlanMessage) this.first), ((ChatTaskRepo) this.second).messageList.getTaskPlanList().getValue());
            case 25:
                // Same ordering as kind 0, with ChatTaskRepo's clarify list.
                return CollectionsKt.plus(CollectionsKt.N((TaskClarifyMessage) this.first), ((ChatTaskRepo) this.second).messageList.getTaskClarifyList().getValue());
            case 26: {
                // rect grown by 6dp on every side
                Rect rect = (Rect) this.second;
                Density density = (Density) this.first;
                // Example at density 2: 6dp is 12px, so rect (100, 50, 200, 80) becomes top-left
                // (88, 38) with size 124 x 54.
                float f = 6;
                float left = rect.getLeft() - density.toPx_0680j_4(Dp.constructor_impl(f));
                float top = rect.getTop() - density.toPx_0680j_4(Dp.constructor_impl(f));
                // x goes in the high 32 bits and y in the low; the mask keeps a negative y's sign
                // bits from overwriting x.
                long topLeft = Offset.constructor_impl(((long) Float.floatToRawIntBits(left) << 32) | (Float.floatToRawIntBits(top) & 0xffffffffL));
                float right = rect.getRight() - rect.getLeft();
                // 12dp is the 6dp margin on both sides.
                float f2 = 12;
                float width = density.toPx_0680j_4(Dp.constructor_impl(f2)) + right;
                float height = density.toPx_0680j_4(Dp.constructor_impl(f2)) + (rect.getBottom() - rect.getTop());
                return RectKt.Rect_tz77jQw(topLeft, Size.constructor_impl(((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xffffffffL)));
            }
            case 27: {
                Density density = (Density) this.first;
                // Fixed x of 72dp; y sits 40dp below the rect's bottom. Both casts truncate toward
                // zero: at density 2 with bottom 300.5, x is 144 and y is 380.
                int x = (int) density.toPx_0680j_4(Dp.constructor_impl(72));
                float bottom = ((Rect) ((State) this.second).getValue()).getBottom();
                int y = (int) (density.toPx_0680j_4(Dp.constructor_impl(40)) + bottom);
                // The mask keeps a negative y from overwriting x in the high half.
                return IntOffset.box_impl(IntOffset.constructor_impl(((long) x << 32) | (y & 0xffffffffL)));
            }
            case 28:
                ((Function1) this.first).invoke((InspirationItem) this.second);
                return unit;
            default:
                ((MainIntent) this.first).isNoticeVisible.setValue(Boolean.FALSE);
                ((Function1) this.second).invoke(MainEvent.OnPermissionNoticeClickEvent.INSTANCE);
                return unit;
        }
    }
}
