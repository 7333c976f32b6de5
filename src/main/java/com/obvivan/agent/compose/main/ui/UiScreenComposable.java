/*
 * Holds three untyped arguments and a changed-flags word, and repeats one composable call when
 * Compose invokes it with a Composer and an Integer. The field caseIndex picks which of thirteen
 * targets runs. Each case casts firstArg, secondArg and thirdArg to the types its target expects.
 * The caller must therefore store objects that match the chosen case, or invoke throws
 * ClassCastException. Every branch passes updateChangedFlags(changedBits | 1) and returns Unit.
 */
package com.obvivan.agent.compose.main.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent;
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel;
import com.obvivan.agent.compose.notice.NoticeDetailScreenKt;
import com.obvivan.agent.compose.notice.viewmodel.NoticeDetailViewModel;
import com.obvivan.agent.compose.settings.SettingsProfileScreenKt;
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType;
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel;
import com.obvivan.agent.compose.startup.StartupScreenKt;
import com.obvivan.agent.compose.ui.BubbleUtilsKt;
import com.obvivan.agent.compose.ui.PermissionNoticeUtilsKt;
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideViewModel;
import com.obvivan.agent.compose.vm.VmDeviceTakeoverScreenKt;
import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel;
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel;
import com.obvivan.agent.compose.waiting.WaitingScreenKt;
import com.obvivan.agent.compose.websearch.ChatWebSearchScreenKt;
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class UiScreenComposable implements Function2 {
    /**
     * What this holds depends on the case: the state list in case 0, a view model in cases 1, 9
     * and 10, a String in cases 2, 6 and 11.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int changedBits;
    /**
     * Values 0 to 11 pick a named branch; any other value falls to the default branch, which calls
     * ChatWebSearchScreen.
     */
    public final int caseIndex;

    /**
     * Assigns the same fields as the Object overload; this form only types secondArg as Modifier
     * for callers that have one.
     */
    public UiScreenComposable(int changedBits, int caseIndex, Modifier secondArg, Object firstArg, Object thirdArg) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedBits = changedBits;
    }

    public UiScreenComposable(int changedBits, int caseIndex, Object secondArg, Object firstArg, Object thirdArg) {
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.changedBits = changedBits;
    }

    /**
     * Parameter order differs from the other two constructors: secondArg comes first, thirdArg is
     * typed Function1, and changedBits and caseIndex come last.
     */
    public UiScreenComposable(Object secondArg, Function1 thirdArg, Object firstArg, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Unit unit = Unit.INSTANCE;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        int changedBits = this.changedBits;
        int caseIndex = this.caseIndex;
        Composer composer = (Composer) o;
        // The Integer is only cast and then touched with getClass or intValue; both throw on null,
        // and its value never changes what is called.
        Integer integer = (Integer) o1;
        switch (caseIndex) {
        case 0:
        {
            Composer $composer = (Composer) o;
            integer.getClass();
            // Bit 0 marks a forced recomposition, so the replayed call runs even if its stored
            // arguments appear unchanged.
            int $changed = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            SnapshotStateList dataList = (SnapshotStateList) firstArg;
            kotlin.jvm.functions.Function1 onItemClick = (kotlin.jvm.functions.Function1) thirdArg;
            // Argument order is secondArg, firstArg, thirdArg.
            MainUtilsKt.MainConfItemGroup((Modifier) secondArg, dataList, onItemClick, $composer, $changed);
            return unit;
        }
        case 1:
        {
            Composer $composer2 = (Composer) o;
            integer.getClass();
            int $changed2 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            // The casts require secondArg to be exactly Modifier.Companion, not an arbitrary
            // Modifier; firstArg is the view model and thirdArg a String.
            NoticeDetailScreenKt.NoticeDetailScreen((Modifier.Companion) secondArg, (NoticeDetailViewModel) firstArg, (String) thirdArg, $composer2, $changed2);
            return unit;
        }
        case 2:
        {
            integer.intValue();
            int $changed3 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            // Positional order here is secondArg, thirdArg, firstArg, so the String must sit in
            // firstArg.
            SettingsProfileScreenKt.EditNicknameDialog((Function0) secondArg, (kotlin.jvm.functions.Function1) thirdArg, (String) firstArg, composer, $changed3);
            return unit;
        }
        case 3:
        {
            integer.intValue();
            int $changed4 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            // Unlike case 2, the order is secondArg, firstArg, thirdArg: the String first, then
            // two Function0 callbacks.
            SettingsProfileScreenKt.AccountLogoffDialog((String) secondArg, (Function0) firstArg, (Function0) thirdArg, composer, $changed4);
            return unit;
        }
        case 4:
        {
            integer.intValue();
            int $changed5 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            // The gender type comes from secondArg, a Function1 from thirdArg and a Function0 from
            // firstArg.
            SettingsProfileScreenKt.GenderSelectDialog((SettingsProfileGenderType) secondArg, (kotlin.jvm.functions.Function1) thirdArg, (Function0) firstArg, composer, $changed5);
            return unit;
        }
        case 5:
        {
            integer.intValue();
            int $changed6 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            // All three slots hold view models, passed in secondArg, firstArg, thirdArg order.
            StartupScreenKt.StartupScreen((ProfileSetViewModel) secondArg, (UserGuideViewModel) firstArg, (SettingsViewModel) thirdArg, composer, $changed6);
            return unit;
        }
        case 6:
        {
            Composer $composer3 = (Composer) o;
            integer.getClass();
            int $changed7 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            String text = (String) firstArg;
            Function0 onDismiss = (Function0) thirdArg;
            BubbleUtilsKt.BubbleTooltip((Modifier) secondArg, text, onDismiss, $composer3, $changed7);
            return unit;
        }
        case 7:
        {
            integer.getClass();
            int $changed8 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            kotlin.jvm.functions.Function0 onDeny = (kotlin.jvm.functions.Function0) firstArg;
            Function0 onConfirm = (Function0) thirdArg;
            // As in case 1, secondArg must be Modifier.Companion; both callbacks are Function0.
            PermissionNoticeUtilsKt.NoticePermissionDialog((Modifier.Companion) secondArg, onDeny, onConfirm, composer, $changed8);
            return unit;
        }
        case 8:
        {
            integer.intValue();
            int $changed9 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            // Three Function0 callbacks are passed in secondArg, firstArg, thirdArg order, so
            // swapping the stored slots swaps the key actions.
            VmDeviceTakeoverScreenKt.VmVirtualKeys((Function0) secondArg, (Function0) firstArg, (Function0) thirdArg, composer, $changed9);
            return unit;
        }
        case 9:
        {
            Composer $composer4 = (Composer) o;
            integer.getClass();
            int $changed10 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            ChatIntent onClick = (ChatIntent) thirdArg;
            // thirdArg must be a ChatIntent; it reaches VmOperateContainer in the slot the local
            // calls onClick.
            VmDeviceTakeoverScreenKt.VmOperateContainer((Modifier) secondArg, (VmDeviceTakeoverViewModel) firstArg, onClick, $composer4, $changed10);
            return unit;
        }
        case 10:
        {
            Composer $composer5 = (Composer) o;
            integer.getClass();
            Set failTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
            int $changed11 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            Modifier modifier = (Modifier) secondArg;
            Function0 onActionFinished = (Function0) thirdArg;
            // The view model in firstArg leads here, ahead of the modifier, unlike the
            // modifier-first cases.
            VmDeviceWorkspaceScreenKt.VmWorkspaceScreen((VmDeviceWorkspaceViewModel) firstArg, modifier, onActionFinished, $composer5, $changed11);
            return unit;
        }
        case 11:
        {
            Composer $composer6 = (Composer) o;
            integer.getClass();
            int $changed12 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            String tagText = (String) firstArg;
            String subTagText = (String) thirdArg;
            // Both tag strings come from firstArg and thirdArg, with the modifier first.
            WaitingScreenKt.GradientTag((Modifier) secondArg, tagText, subTagText, $composer6, $changed12);
            return unit;
        }
        default:
        {
            Composer $composer7 = (Composer) o;
            integer.getClass();
            int $changed13 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
            // Reached for every caseIndex outside 0 to 11; the order is firstArg, secondArg,
            // thirdArg.
            ChatWebSearchScreenKt.ChatWebSearchScreen((AssistantChatMessage) firstArg, (Modifier) secondArg, (ChatWebSearchViewModel) thirdArg, $composer7, $changed13);
            return unit;
        }
        }
    }
}
