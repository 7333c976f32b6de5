/*
 * Turns an event handler into a no-argument callback that sends one fixed event each time it is
 * called. The handler is stored as a KFunction and is called as a one-argument function. The int
 * given at construction picks the event: new-user-guide name confirm, notice exit, a settings
 * action, a splash privacy choice, an account appeal or suspension event, or a user-guide step.
 * Several indexes send the same event, so one class serves many buttons across different screens.
 * Every branch returns Unit.
 */
package com.obvivan.agent.compose.newuserguide;

import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideEvents;
import com.obvivan.agent.compose.notice.viewmodel.NoticeEvents;
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents;
import com.obvivan.agent.compose.splash.viewmodel.SplashEvents;
import com.obvivan.agent.compose.suspension.viewmodel.AccountAppealEvent;
import com.obvivan.agent.compose.suspension.viewmodel.AccountSuspensionEvent;
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

/**
 * No state changes between calls, so calling an instance twice sends the same event twice.
 */
public final class NewUserGuideEventLambda implements Function0<Unit> {
    /**
     * The handler is cast to Function1 on every call, so it must take exactly one argument. If it
     * is null, invoke throws NullPointerException, because the constructor does not check it.
     */
    public final KFunction model;
    /**
     * This is the index chosen at construction and is expected to be 0 to 28. Any other value,
     * including a negative one, falls to the default branch.
     */
    public final int viewModel;

    public NewUserGuideEventLambda(KFunction kFunction, int i) {
        this.viewModel = i;
        this.model = kFunction;
    }

    @Override
    public final Unit invoke() {
        Unit unit;
        // viewModel selects which event this lambda sends to the event handler
        switch (this.viewModel) {
            // Index 0 is the only one that sends a new-user-guide event, the user-name confirm.
            case 0:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(NewUserGuideEvents.UserNameConfirmEvent.INSTANCE);
                return unit;
            // Indexes 1 to 4 all send the same NoticeEvents.Exit singleton, so any of them can be
            // used for a notice exit.
            case 1:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(NoticeEvents.Exit.INSTANCE);
                return unit;
            case 2:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(NoticeEvents.Exit.INSTANCE);
                return unit;
            case 3:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(NoticeEvents.Exit.INSTANCE);
                return unit;
            case 4:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(NoticeEvents.Exit.INSTANCE);
                return unit;
            // Indexes 5 to 19 send settings events. Indexes 7, 10 and 11 all send AboutUsCopyVmId.
            case 5:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.AboutUsSwitchHttpSet.INSTANCE);
                return unit;
            case 6:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.AboutUsCopyDeviceId.INSTANCE);
                return unit;
            case 7:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.AboutUsCopyVmId.INSTANCE);
                return unit;
            case 8:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.Logoff.INSTANCE);
                return unit;
            // Index 9 sends RequestLogoffNotice and index 8 sends Logoff, so which one a button
            // uses depends on the index chosen when the lambda is built.
            case 9:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.RequestLogoffNotice.INSTANCE);
                return unit;
            case 10:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.AboutUsCopyVmId.INSTANCE);
                return unit;
            case 11:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.AboutUsCopyVmId.INSTANCE);
                return unit;
            case 12:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.UserDeveloperPlan.INSTANCE);
                return unit;
            case 13:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.OptPlan.INSTANCE);
                return unit;
            case 14:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.NoticePermission.INSTANCE);
                return unit;
            case 15:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.PrivacyPolicy.INSTANCE);
                return unit;
            case 16:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.PrivacyAgreement.INSTANCE);
                return unit;
            case 17:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.UserInfoList.INSTANCE);
                return unit;
            case 18:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.ThirdPartyInfoList.INSTANCE);
                return unit;
            case 19:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SettingsEvents.Feedback.INSTANCE);
                return unit;
            // Indexes 20 and 21 report the splash privacy choice: 20 sends disagree and 21 sends
            // agree.
            case 20:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SplashEvents.PrivacyDisagree.INSTANCE);
                return unit;
            case 21:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(SplashEvents.PrivacyAgree.INSTANCE);
                return unit;
            // Indexes 22 and 23 send the account appeal close event and the appeal event.
            case 22:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(AccountAppealEvent.AccountAppealClose.INSTANCE);
                return unit;
            case 23:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(AccountAppealEvent.AccountAppealAppeal.INSTANCE);
                return unit;
            // Index 24 builds a new suspension appeal event object on every call. Every other
            // branch reuses an INSTANCE singleton.
            case 24:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(new AccountSuspensionEvent.AccountSuspensionAppeal());
                return unit;
            // Indexes 25, 26 and 28 all send UserGuidePopBack; only index 27 requests the
            // permission.
            case 25:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(UserGuideEvent.UserGuidePopBack.INSTANCE);
                return unit;
            case 26:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(UserGuideEvent.UserGuidePopBack.INSTANCE);
                return unit;
            case 27:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(UserGuideEvent.RequestAcPermission.INSTANCE);
                return unit;
            case 28:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(UserGuideEvent.UserGuidePopBack.INSTANCE);
                return unit;
            // An out-of-range index such as 29 or -1 ends up here and also sends UserGuidePopBack.
            default:
                unit = Unit.INSTANCE;
                ((Function1) this.model).invoke(UserGuideEvent.UserGuidePopBack.INSTANCE);
                return unit;
        }
    }
}
