/*
 * Adapts one VerifyCodeViewModel callback to a Kotlin Function1 so it can be passed where a
 * response callback is expected. kind selects the target: 0 forwards to the login-result handler,
 * 1 to the login-error handler, and any other value to the request-code error handler. The
 * argument is cast to AgentBaseResponse, and Unit is always returned.
 */
package com.obvivan.agent.compose.login.viewmodel;

import com.obvivan.agent.capacity.ktor.AgentBaseResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VerifyCodeResponseHandler implements Function1 {
    public final int kind;
    public final VerifyCodeViewModel viewModel;

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object responseArg) {
        int kind = this.kind;
        VerifyCodeViewModel verifyCodeViewModel = this.viewModel;
        // An argument that is not an AgentBaseResponse throws ClassCastException here, before any
        // handler runs.
        AgentBaseResponse agentBaseResponse = (AgentBaseResponse) responseArg;
        switch (kind) {
            case 0:
                verifyCodeViewModel.onVerifyCodeLoginResult(agentBaseResponse);
                return Unit.INSTANCE;
            case 1:
                verifyCodeViewModel.onVerifyCodeLoginError(agentBaseResponse);
                return Unit.INSTANCE;
            default:
                verifyCodeViewModel.onRequestVerifyCodeError(agentBaseResponse);
                return Unit.INSTANCE;
        }
    }

    public VerifyCodeResponseHandler(VerifyCodeViewModel verifyCodeViewModel, int kind) {
        this.kind = kind;
        this.viewModel = verifyCodeViewModel;
    }
}
