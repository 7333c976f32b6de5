/*
 * Bundles one composable call into a Function2 that is invoked with a Composer and a boxed
 * Integer. Each constructor stores up to three arguments, a flags int and a kind number, and
 * invoke switches on that kind to pick the target. Kinds 0 to 12 hand the stored values, the flags
 * and the caller's Integer to a helper and return its result. Kind 13 onward, and every other
 * value, call a named composable with only the stored flags, adjusted, and return Unit. The
 * constructor used decides which field holds which argument, so kind and constructor must agree.
 */
package androidx.compose.foundation;

import android.view.View;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material.AlertDialogKt;
import androidx.compose.material.BackdropScaffoldKt;
import androidx.compose.material.BackdropValue;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.LinkInteractionListener;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.obvivan.agent.capacity.markdown.compose.MarkdownKt;
import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents;
import com.obvivan.agent.capacity.markdown.model.MarkdownMessageItem;
import com.obvivan.agent.compose.chat2.ChatInteractCardScreenKt;
import com.obvivan.agent.compose.chat2.ChatListKt;
import com.obvivan.agent.compose.chat2.ChatScreenBottomBarKt;
import com.obvivan.agent.compose.chat2.ChatScreenKt;
import com.obvivan.agent.compose.chat2.ChatWelcomeKt;
import com.obvivan.agent.compose.chat2.CommonChatResultItemKt;
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chat2.ui.ChatScreenUtilsKt;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWelcomeUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWorkspaceAutoFlipUiState;
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel;
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputViewModel;
import com.obvivan.agent.compose.chattask.data.TaskType;
import com.obvivan.agent.compose.deepresearch.DeepResearchMainScreenKt;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchViewModel;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputViewModel;
import com.obvivan.agent.compose.developer.ui.DeveloperUtilsKt;
import com.obvivan.agent.compose.inspiration.InspirationCenterKt;
import com.obvivan.agent.compose.inspiration.InspirationDetailKt;
import com.obvivan.agent.compose.inspiration.data.InspirationItem;
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel;
import com.obvivan.agent.compose.login.PhoneLoginScreenKt;
import com.obvivan.agent.compose.main.MainScreenKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class r implements Function2 {
    /**
     * Holds the first stored argument. Kinds 0 to 12 pass it in the first argument slot, but later
     * kinds may move it: kinds 24 and 28 pass it second, and kind 13 passes it third as the
     * Modifier.
     */
    public final Object arg1;
    /**
     * arg2 and arg3, like arg1, are typed only as Object and are cast inside the chosen case. So a
     * non-null value of the wrong type throws ClassCastException when invoke runs, not at
     * construction.
     */
    public final Object arg2;
    public final Object arg3;
    /**
     * Kinds 0 to 12 forward this unchanged next to the caller's Integer. Later kinds OR it with 1
     * and pass the result through updateChangedFlags instead.
     */
    public final int changedFlags;
    /**
     * Selects the switch branch in invoke. Values 0 to 28 each have their own case, and every
     * other value, negatives included, reaches the MainTitleBar default.
     */
    public final int kind;

    /**
     * Stores its fourth parameter in arg3 and its fifth in arg2, the reverse of the parameter
     * order. It also types the first stored value as a Modifier, where the general constructor
     * accepts any Object.
     */
    public r(int flags, int kind, Modifier modifier, Object third, Object second) {
        this.kind = kind;
        this.arg1 = modifier;
        this.arg3 = third;
        this.arg2 = second;
        this.changedFlags = flags;
    }

    /**
     * Keeps parameters in field order: first to arg1, second to arg2, third to arg3, all as plain
     * Object.
     */
    public r(int flags, int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.arg1 = first;
        this.arg2 = second;
        this.arg3 = third;
        this.changedFlags = flags;
    }

    /**
     * Puts the string in arg2 and the function in arg3. Kinds 24 and 28 read a String from arg2
     * and a Function3 or Function1 from arg3, which fits this layout.
     */
    public r(String str, Object first, Function function, int flags, int kind) {
        this.kind = kind;
        this.arg2 = str;
        this.arg1 = first;
        this.arg3 = function;
        this.changedFlags = flags;
    }

    /**
     * Fixes kind to 13, whose case passes arg2, arg3 and arg1 to MarkdownMessage in that order.
     * The item, components and modifier given here therefore come back out in the same order they
     * were passed in.
     */
    public r(MarkdownMessageItem markdownMessageItem, MarkdownComponents markdownComponents, Modifier modifier, int flags) {
        this.kind = 13;
        this.arg2 = markdownMessageItem;
        this.arg3 = markdownComponents;
        this.arg1 = modifier;
        this.changedFlags = flags;
    }

    /**
     * composerArg must be a Composer and changedArg an Integer in every case, because each branch
     * casts both before calling anything. Other types throw ClassCastException, and a null
     * changedArg throws NullPointerException on unboxing.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Unit.INSTANCE is fetched up front because kinds 13 onward return it after their call
        // instead of a helper result.
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        int flags = this.changedFlags;
        Object third = this.arg3;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (kind) {
            // Kinds 0 to 12 all pass the caller's unboxed changedArg as a sixth argument after
            // changedFlags, and return the helper's own result rather than Unit.
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return CanvasKt.a((Modifier) first, (String) second, (Function1) third, flags, composer, intValue);
            case 1:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                return DefaultTextContextMenuDropdownProvider_androidKt.d((TextContextMenuSession) first, (TextContextMenuDataProvider) second, (Function0) third, flags, composer2, intValue2);
            case 2:
                Composer composer3 = (Composer) composerArg;
                int intValue3 = ((Integer) changedArg).intValue();
                return BasicTextContextMenuProviderKt.b((ProvidableCompositionLocal) first, (Function5) second, (Function2) third, flags, composer3, intValue3);
            case 3:
                Composer composer4 = (Composer) composerArg;
                int intValue4 = ((Integer) changedArg).intValue();
                return AndroidSelectionHandles_androidKt.b((OffsetProvider) first, (Alignment) second, (Function2) third, flags, composer4, intValue4);
            case 4:
                Composer composer5 = (Composer) composerArg;
                int intValue5 = ((Integer) changedArg).intValue();
                return AlertDialogKt.c((ColumnScope) first, (Function2) second, (Function2) third, flags, composer5, intValue5);
            case 5:
                Composer composer6 = (Composer) composerArg;
                int intValue6 = ((Integer) changedArg).intValue();
                return BackdropScaffoldKt.a((BackdropValue) first, (Function2) second, (Function2) third, flags, composer6, intValue6);
            case 6:
                Composer composer7 = (Composer) composerArg;
                int intValue7 = ((Integer) changedArg).intValue();
                return ExposedDropdownMenu_androidKt.a((View) first, (Density) second, (Function0) third, flags, composer7, intValue7);
            case 7:
                Composer composer8 = (Composer) composerArg;
                int intValue8 = ((Integer) changedArg).intValue();
                return SegmentedButtonKt.i((Function2) first, (Function2) second, (PaddingValues) third, flags, composer8, intValue8);
            case 8:
                Composer composer9 = (Composer) composerArg;
                int intValue9 = ((Integer) changedArg).intValue();
                return TimePickerDialogKt.c((Function2) first, (Function2) second, (Function3) third, flags, composer9, intValue9);
            case 9:
                Composer composer10 = (Composer) composerArg;
                int intValue10 = ((Integer) changedArg).intValue();
                // Unlike its neighbours, this case passes arg2 and arg3 on as plain Objects
                // without casting them, so any types are accepted there; only arg1 must be a
                // ComposableLambdaImpl.
                return ComposableLambdaImpl.o((ComposableLambdaImpl) first, this.arg2, third, flags, composer10, intValue10);
            case 10:
                Composer composer11 = (Composer) composerArg;
                int intValue11 = ((Integer) changedArg).intValue();
                return LifecycleEffectKt.m((LifecycleOwner) first, (LifecycleStartStopEffectScope) second, (Function1) third, flags, composer11, intValue11);
            case 11:
                Composer composer12 = (Composer) composerArg;
                int intValue12 = ((Integer) changedArg).intValue();
                return LifecycleEffectKt.f((LifecycleOwner) first, (LifecycleResumePauseEffectScope) second, (Function1) third, flags, composer12, intValue12);
            case 12:
                Composer composer13 = (Composer) composerArg;
                int intValue13 = ((Integer) changedArg).intValue();
                return NavBackStackEntryProviderKt.c((NavBackStackEntry) first, (SaveableStateHolder) second, (Function2) third, flags, composer13, intValue13);
            // From this case on, the unboxed changedArg value is dropped. The cast and unboxing
            // still run, so type and null checks still apply, but the call gets flags derived from
            // changedFlags alone.
            case 13:
                Composer composer14 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // flags | 1 sets the lowest bit before the value goes through updateChangedFlags;
                // for example, stored flags 6 become 7 and stored 7 stay 7. Every remaining case
                // repeats this step.
                MarkdownKt.MarkdownMessage((MarkdownMessageItem) second, (MarkdownComponents) third, (Modifier) first, composer14, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 14:
                Composer composer15 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ChatInteractCardScreenKt.InteractCardList((Modifier) first, (List) second, (Function1) third, composer15, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 15:
                Composer composer16 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Argument order differs from storage order here: arg3 is passed second as the
                // TaskType and arg2 third as the String.
                ChatListKt.TaskTypeLabel((Modifier) first, (TaskType) third, (String) second, composer16, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 16:
                Composer composer17 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ChatScreenBottomBarKt.ChatScreenBottomBar((Modifier) first, (ChatScreenViewModel) second, (ChatVoiceInputViewModel) third, composer17, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 17:
                Composer composer18 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                MutableState screenState = ChatScreenKt.screenState;
                ChatScreenKt.ChatScreenContent((ChatScreenViewModel) first, (LazyListState) second, (Function1) third, composer18, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 18:
                Composer composer19 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                MutableState screenState2 = ChatScreenKt.screenState;
                // arg1 must be Modifier.Companion itself rather than any Modifier, since the cast
                // targets the companion type. Case 21, case 27 and the default share this narrower
                // cast.
                ChatScreenKt.ChatScreenPager((Modifier.Companion) first, (PagerState) second, (Function1) third, composer19, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 19:
                Composer composer20 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                MutableState screenState3 = ChatScreenKt.screenState;
                ChatScreenKt.WorkspaceAutoFlipEffect((ChatWorkspaceAutoFlipUiState) first, (PagerState) second, (Function1) third, composer20, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 20:
                Composer composer21 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ChatWelcomeUiState welcomeUiState = ChatWelcomeKt.welcomeUiState;
                ChatWelcomeKt.ChatWelcome((Modifier) first, (ChatWelcomeUiState) second, (Function1) third, composer21, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 21:
                Composer composer22 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                CommonChatResultItemKt.CommonChatResultItem((Modifier.Companion) first, (AssistantChatMessage) second, (LinkInteractionListener) third, composer22, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 22:
                Composer composer23 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // arg3 is passed before arg2 here: the Function1 comes from arg3 and the
                // ComposableLambda from arg2.
                ChatScreenUtilsKt.ChatScreenFrame((Modifier) first, (Function1) third, (ComposableLambda) second, composer23, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 23:
                Composer composer24 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                DeepResearchMainScreenKt.DeepResearchInputArea((Modifier) first, (DeepResearchViewModel) second, (DeepResearchVoiceInputViewModel) third, composer24, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 24:
                Composer composer25 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The String in arg2 goes first and the Function0 in arg1 second, so the stored
                // order and the call order differ.
                DeveloperUtilsKt.DeveloperOptionItem((String) second, (Function0) first, (Function3) third, composer25, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 25:
                Composer composer26 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                InspirationCenterKt.InspirationCenter((InspirationCenterViewModel) first, (Function0) second, (Function1) third, composer26, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 26:
                Composer composer27 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                InspirationDetailKt.InspirationDetail((InspirationItem) first, (Function0) second, (Function1) third, composer27, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 27:
                Composer composer28 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                InspirationDetailKt.InspirationDetailTopBar((Modifier.Companion) first, (Function0) second, (ComposableLambda) third, composer28, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 28:
                Composer composer29 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                PhoneLoginScreenKt.PhoneNumberInput((String) second, (FocusRequester) first, (Function1) third, composer29, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            // Reached for any kind not matched above, for example 29, 100 or -1. The stored values
            // must then be a Modifier.Companion, a String and a Function0, or non-null values of
            // other types make the casts throw.
            default:
                Composer composer30 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                MainScreenKt.MainTitleBar((Modifier.Companion) first, (String) second, (Function0) third, composer30, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
