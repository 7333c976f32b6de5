/*
 * Hides the login dialog by writing false into the captured intent's showLoginDialog; both
 * selector branches make the same write, and invoking it again when the value is already false
 * just sets false again.
 */
package com.obvivan.agent.compose.login;

import com.obvivan.agent.compose.login.viewmodel.LoginIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginDismissAction implements Function0 {
    public final int selector;
    public final LoginIntent intent;

    public LoginDismissAction(LoginIntent loginIntent, int i) {
        this.selector = i;
        this.intent = loginIntent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.selector) {
            case 0:
                this.intent.showLoginDialog.setValue(Boolean.FALSE);
                return unit;
            default:
                this.intent.showLoginDialog.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
