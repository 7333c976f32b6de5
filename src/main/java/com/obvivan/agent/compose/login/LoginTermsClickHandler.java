/*
 * Handles a tap on a terms notice drawn from an AnnotatedString. Given the tapped character
 * offset, it looks for annotations tagged "user_terms" and "privacy_policy" at that offset and
 * forwards the matching UserTerms or PrivacyPolicy event to a captured handler. The selector picks
 * the event family: 0 sends PhoneLoginEvents, 1 OneLoginEvents, and any other value SplashEvents.
 * The two tags are checked independently, so an offset covered by both sends two events, user
 * terms first.
 */
package com.obvivan.agent.compose.login;

import androidx.compose.ui.text.AnnotatedString;

import com.obvivan.agent.compose.login.viewmodel.PhoneLoginEvents;
import com.obvivan.agent.compose.logincollect.viewmodel.OneLoginEvents;
import com.obvivan.agent.compose.splash.viewmodel.SplashEvents;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class LoginTermsClickHandler implements Function1 {
    public final int selector;
    public final AnnotatedString text;
    public final KFunction onEvent;

    public LoginTermsClickHandler(AnnotatedString annotatedString, KFunction kFunction, int i) {
        this.selector = i;
        this.text = annotatedString;
        this.onEvent = kFunction;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is the tapped offset and serves as both start and end of each annotation
        // query, e.g. if "user_terms" spans offsets 10 to 22, a tap at 15 sends UserTerms and a
        // tap at 30 matches neither tag and sends nothing.
        int iIntValue = ((Integer) obj).intValue();
        Unit unit = Unit.INSTANCE;
        int i = this.selector;
        AnnotatedString annotatedString = this.text;
        KFunction kFunction = this.onEvent;
        switch (i) {
            case 0:
                // Only the presence of a matching range matters: firstOrNull yields null on an
                // empty result, so the event is skipped.
                if (((AnnotatedString.Range) CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("user_terms", iIntValue, iIntValue))) != null) {
                    ((Function1) kFunction).invoke(PhoneLoginEvents.UserTerms.INSTANCE);
                }
                if (((AnnotatedString.Range) CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("privacy_policy", iIntValue, iIntValue))) != null) {
                    ((Function1) kFunction).invoke(PhoneLoginEvents.PrivacyPolicy.INSTANCE);
                }
                return unit;
            case 1:
                if (((AnnotatedString.Range) CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("user_terms", iIntValue, iIntValue))) != null) {
                    ((Function1) kFunction).invoke(OneLoginEvents.UserTerms.INSTANCE);
                }
                if (((AnnotatedString.Range) CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("privacy_policy", iIntValue, iIntValue))) != null) {
                    ((Function1) kFunction).invoke(OneLoginEvents.PrivacyPolicy.INSTANCE);
                }
                return unit;
            // Any selector other than 0 and 1 lands here, so the handler must accept SplashEvents.
            default:
                if (((AnnotatedString.Range) CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("user_terms", iIntValue, iIntValue))) != null) {
                    ((Function1) kFunction).invoke(SplashEvents.UserTerms.INSTANCE);
                }
                if (((AnnotatedString.Range) CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("privacy_policy", iIntValue, iIntValue))) != null) {
                    ((Function1) kFunction).invoke(SplashEvents.PrivacyPolicy.INSTANCE);
                }
                return unit;
        }
    }
}
