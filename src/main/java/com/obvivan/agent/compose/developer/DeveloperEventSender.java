/*
 * Adapts an event handler into a no-argument callback that, when invoked, sends one fixed
 * singleton event chosen by an integer variant. One class covers the markdown, inspiration,
 * invite-code, phone and verify-code login, one-login, main and new-user-guide screens. Each click
 * target therefore needs only a handler reference and a code. Fields are final and invoke reads
 * nothing else, so repeated invocations of one instance send the same event.
 */
package com.obvivan.agent.compose.developer;

import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownEvents;
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationEvent;
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeEvents;
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginEvents;
import com.obvivan.agent.compose.login.viewmodel.VerifyCodeEvents;
import com.obvivan.agent.compose.logincollect.viewmodel.OneLoginEvents;
import com.obvivan.agent.compose.main.viewmodel.MainEvent;
import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

/**
 * Typed as Function0<Unit>, matching the shape of Compose onClick and similar callback parameters.
 */
public final class DeveloperEventSender implements Function0<Unit> {
    /**
     * Codes 0 to 28 each name one event. Code 29 and every value outside that range reach the
     * default branch, which sends the new-user-guide plan-confirm event.
     */
    public final int variant;
    /**
     * Cast to Function1 on every invoke, so the reference supplied must implement Function1, as
     * Kotlin function references do. A reference that does not implement it fails with
     * ClassCastException when the sender is invoked, not when it is built.
     */
    public final KFunction handler;

    public DeveloperEventSender(KFunction kFunction, int i) {
        this.variant = i;
        this.handler = kFunction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Each case makes exactly one handler call and returns Unit without falling through. For
        // instance, variant 9 sends PhoneLoginEvents.RequestVerifyCode.INSTANCE, and variant 21
        // sends MainEvent.Download.INSTANCE.
        switch (this.variant) {
            case 0:
                ((Function1) this.handler).invoke(DeveloperMarkdownEvents.StreamingTest.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.handler).invoke(InspirationEvent.DoInspirationGuide.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((Function1) this.handler).invoke(InviteCodeEvents.Exit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((Function1) this.handler).invoke(InviteCodeEvents.SubmitInviteCodeEvent.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                ((Function1) this.handler).invoke(PhoneLoginEvents.LoginExit.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                ((Function1) this.handler).invoke(PhoneLoginEvents.PrivacyPolicy.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((Function1) this.handler).invoke(PhoneLoginEvents.DeveloperOption.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                ((Function1) this.handler).invoke(PhoneLoginEvents.PrivacyDisagree.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                ((Function1) this.handler).invoke(PhoneLoginEvents.PrivacyAgree.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                ((Function1) this.handler).invoke(PhoneLoginEvents.RequestVerifyCode.INSTANCE);
                return Unit.INSTANCE;
            case 10:
                ((Function1) this.handler).invoke(PhoneLoginEvents.UserTerms.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                ((Function1) this.handler).invoke(VerifyCodeEvents.VerifyCodeExit.INSTANCE);
                return Unit.INSTANCE;
            // Variants 11 and 12 both send VerifyCodeExit, so two call sites can share an outcome
            // while keeping separate codes.
            case 12:
                ((Function1) this.handler).invoke(VerifyCodeEvents.VerifyCodeExit.INSTANCE);
                return Unit.INSTANCE;
            // Codes 13 to 20 target the one-login screen. Some of its event names match
            // phone-login ones, such as PrivacyAgree and UserTerms, but they are different types,
            // so the handler must belong to the screen whose events it is given.
            case 13:
                ((Function1) this.handler).invoke(OneLoginEvents.PrivacyAgree.INSTANCE);
                return Unit.INSTANCE;
            case 14:
                ((Function1) this.handler).invoke(OneLoginEvents.MobPrivacyUrl.INSTANCE);
                return Unit.INSTANCE;
            case 15:
                ((Function1) this.handler).invoke(OneLoginEvents.PrivacyDisagree.INSTANCE);
                return Unit.INSTANCE;
            case 16:
                ((Function1) this.handler).invoke(OneLoginEvents.SwipePermissionBar.INSTANCE);
                return Unit.INSTANCE;
            case 17:
                ((Function1) this.handler).invoke(OneLoginEvents.OneLoginClickEvent.INSTANCE);
                return Unit.INSTANCE;
            case 18:
                ((Function1) this.handler).invoke(OneLoginEvents.PhoneLoginClickEvent.INSTANCE);
                return Unit.INSTANCE;
            case 19:
                ((Function1) this.handler).invoke(OneLoginEvents.UserTerms.INSTANCE);
                return Unit.INSTANCE;
            case 20:
                ((Function1) this.handler).invoke(OneLoginEvents.PrivacyPolicy.INSTANCE);
                return Unit.INSTANCE;
            // Codes 21 to 26 send main-screen events, and codes from 27 upward belong to the
            // new-user guide.
            case 21:
                ((Function1) this.handler).invoke(MainEvent.Download.INSTANCE);
                return Unit.INSTANCE;
            case 22:
                ((Function1) this.handler).invoke(MainEvent.OnBackEvent.INSTANCE);
                return Unit.INSTANCE;
            case 23:
                ((Function1) this.handler).invoke(MainEvent.Setting.INSTANCE);
                return Unit.INSTANCE;
            case 24:
                ((Function1) this.handler).invoke(MainEvent.Notice.INSTANCE);
                return Unit.INSTANCE;
            case 25:
                ((Function1) this.handler).invoke(MainEvent.OnBonusPointsClickEvent.INSTANCE);
                return Unit.INSTANCE;
            case 26:
                ((Function1) this.handler).invoke(MainEvent.DownloadClose.INSTANCE);
                return Unit.INSTANCE;
            case 27:
                ((Function1) this.handler).invoke(NewUserGuideEvents.UserAgreementClick.INSTANCE);
                return Unit.INSTANCE;
            case 28:
                ((Function1) this.handler).invoke(NewUserGuideEvents.OptPlanCancelEvent.INSTANCE);
                return Unit.INSTANCE;
            // Besides code 29, any unlisted code also confirms the plan option, so an unexpected
            // variant sends a confirm event rather than throwing.
            default:
                ((Function1) this.handler).invoke(NewUserGuideEvents.OptPlanConfirmEvent.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
