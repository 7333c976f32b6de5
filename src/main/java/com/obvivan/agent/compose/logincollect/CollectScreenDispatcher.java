/*
 * Bundles the arguments for one of twenty screen or widget composables so the call can be replayed
 * later as a (Composer, Int) function. A constructor stores kind, two untyped arguments and the
 * caller's changed flags. invoke then switches on kind, casts first and second to the types that
 * composable needs, and calls it with the current composer. The casts happen only at invoke time,
 * so a kind paired with wrongly typed arguments fails with ClassCastException when Compose re-runs
 * it, not when the dispatcher is built. Kinds 0 to 18 are matched explicitly; every other value
 * reaches the WebSearchGridView branch.
 */
package com.obvivan.agent.compose.logincollect;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.base.BaseIntent;
import com.obvivan.agent.compose.base.GlobalNavController;
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.logincollect.viewmodel.LoginCollectViewModel;
import com.obvivan.agent.compose.main.MainScreenKt;
import com.obvivan.agent.compose.main.data.ConfInfo;
import com.obvivan.agent.compose.main.ui.MainUtilsKt;
import com.obvivan.agent.compose.main.viewmodel.MainViewModel;
import com.obvivan.agent.compose.notice.NoticeScreenKt;
import com.obvivan.agent.compose.notice.viewmodel.NoticeViewModel;
import com.obvivan.agent.compose.settings.SettingsScreenKt;
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel;
import com.obvivan.agent.compose.splash.SplashScreenKt;
import com.obvivan.agent.compose.splash.viewmodel.SplashViewModel;
import com.obvivan.agent.compose.suspension.AccountAppealScreenKt;
import com.obvivan.agent.compose.suspension.AccountSuspensionDialogKt;
import com.obvivan.agent.compose.suspension.viewmodel.AccountAppealViewModel;
import com.obvivan.agent.compose.suspension.viewmodel.AccountSuspensionViewModel;
import com.obvivan.agent.compose.ui.PullState;
import com.obvivan.agent.compose.ui.PullToRefreshUtilsKt;
import com.obvivan.agent.compose.ui.ThemeUtilsKt;
import com.obvivan.agent.compose.userset.UserNameSetScreenKt;
import com.obvivan.agent.compose.userset.viewmodel.UserNameSetViewModel;
import com.obvivan.agent.compose.vm.VmDeviceTakeoverScreenKt;
import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel;
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel;
import com.obvivan.agent.compose.waiting.WaitingScreenKt;
import com.obvivan.agent.compose.waiting.data.CardItem;
import com.obvivan.agent.compose.waiting.viewmodel.WaitingScreenViewModel;
import com.obvivan.agent.compose.websearch.WebSearchUtilsKt;
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CollectScreenDispatcher implements Function2 {
    /**
     * Selects the branch in invoke. Negative values and values of 19 or more fall to the default
     * branch.
     */
    public final int kind;
    /**
     * First positional argument. For the branches whose composable takes a Modifier, this field
     * holds that Modifier.
     */
    public final Object first;
    public final Object second;
    /**
     * Changed flags captured from the original call, replayed with bit 0 set in every branch.
     */
    public final int changedFlags;

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        int flags = this.changedFlags;
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // The argument is only checked for null, since getClass or intValue throws on null. No
        // branch uses its numeric value.
        Integer num = (Integer) changedArg;
        switch (kind) {
            case 0:
                num.getClass();
                // Example: kind 0 with flags 6 calls LoginCollectScreen(first, second, composer,
                // updateChangedFlags(7)).
                LoginCollectScreenKt.LoginCollectScreen((Modifier) first, (LoginCollectViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                num.getClass();
                MainScreenKt.MainScreen((Modifier) first, (MainViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 2:
                num.intValue();
                MainUtilsKt.MainConfItem((ConfInfo) first, (Function1) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 3:
                num.getClass();
                // Here first must be Modifier.Companion itself, not an arbitrary Modifier chain,
                // or the cast fails.
                NoticeScreenKt.NoticeScreen((Modifier.Companion) first, (NoticeViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 4:
                num.intValue();
                SettingsScreenKt.SettingsScreenMain((SettingsViewModel) first, (GlobalNavController) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 5:
                num.getClass();
                SplashScreenKt.SplashScreen((Modifier) first, (SplashViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 6:
                num.getClass();
                AccountAppealScreenKt.AccountAppealScreen((Modifier) first, (AccountAppealViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 7:
                num.getClass();
                AccountSuspensionDialogKt.AccountSuspensionDialog((String) first, (AccountSuspensionViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 8:
                num.intValue();
                PullToRefreshUtilsKt.pullStateComplete((PullState) first, (Function0) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 9:
                num.getClass();
                MutableState mutableState = ThemeUtilsKt.themeState;
                ThemeUtilsKt.themeIntentContent((BaseIntent) first, (ComposableLambda) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 10:
                num.getClass();
                UserNameSetScreenKt.UserNameSetScreen((Modifier) first, (UserNameSetViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 11:
                num.getClass();
                // Argument order is swapped relative to the fields: the view model comes from
                // second and the Modifier from first.
                VmDeviceTakeoverScreenKt.VmDeviceTakeoverScreen((VmDeviceTakeoverViewModel) second, (Modifier) first, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 12:
                num.intValue();
                Set set = VmDeviceWorkspaceScreenKt.retryableFailTypes;
                VmDeviceWorkspaceScreenKt.vmWorkspaceOrientationLayout((VmDeviceWorkspaceViewModel) first, (Orientation) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 13:
                num.intValue();
                // Both arguments are callbacks here; first must be the no-argument one and second
                // the one-argument one.
                WaitingScreenKt.inputCodeDialog((Function0) first, (Function1) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 14:
                num.getClass();
                // Again swapped: the CardItem comes from second, and the Modifier stored in first
                // is passed as the second argument.
                WaitingScreenKt.cardCell((CardItem) second, (Modifier) first, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 15:
                num.getClass();
                WaitingScreenKt.waitingScreen((Modifier) first, (WaitingScreenViewModel) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 16:
                num.intValue();
                WebSearchUtilsKt.WebSearchItem((WebSearchProcessing) first, (Function1) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 17:
                num.intValue();
                WebSearchUtilsKt.WebSearchItemGroup((AssistantChatMessage) first, (Function1) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 18:
                num.getClass();
                WebSearchUtilsKt.WebSearchProgressBar((AssistantChatMessage) first, (Function0) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            default:
                num.getClass();
                // Default branch, reached by any kind not matched above; first must be a
                // SnapshotStateList and second a Function1.
                WebSearchUtilsKt.WebSearchGridView((SnapshotStateList) first, (Function1) second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }

    /**
     * General constructor: first and second are stored exactly as given, in that order.
     */
    public CollectScreenDispatcher(int changedFlags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    /**
     * Constructor for branches that take a Modifier. The parameter list puts second before the
     * Modifier, but the Modifier always lands in first. That is what kinds 11 and 14 expect, even
     * though their composables take the Modifier as a later argument.
     */
    public CollectScreenDispatcher(Object second, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = modifier;
        this.changedFlags = changedFlags;
    }
}
