/*
 * Adapts LoginCollectViewModel's one-click login outcome helpers to a Kotlin Function1 callback.
 * kind 0 routes the AgentBaseResponse to the success helper, and any other kind routes it to the
 * failure helper. The callback returns whatever that static helper returns.
 */
package com.obvivan.agent.compose.logincollect.viewmodel;

import com.obvivan.agent.capacity.ktor.AgentBaseResponse;

import kotlin.jvm.functions.Function1;

public final class LoginCollectResponseHandler implements Function1 {
    public final int kind;
    public final LoginCollectViewModel viewModel;

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object responseArg) {
        int kind = this.kind;
        LoginCollectViewModel loginCollectViewModel = this.viewModel;
        AgentBaseResponse agentBaseResponse = (AgentBaseResponse) responseArg;
        switch (kind) {
            // The success path runs only for kind exactly 0; for example, kind 1 and kind 5 both
            // go to the failure helper.
            case 0:
                return LoginCollectViewModel.oneClickLoginSuccess(loginCollectViewModel, agentBaseResponse);
            default:
                return LoginCollectViewModel.oneClickLoginFailure(loginCollectViewModel, agentBaseResponse);
        }
    }

    public LoginCollectResponseHandler(LoginCollectViewModel loginCollectViewModel, int kind) {
        this.kind = kind;
        this.viewModel = loginCollectViewModel;
    }
}
