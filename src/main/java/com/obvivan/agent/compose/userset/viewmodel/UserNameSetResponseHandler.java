/*
 * Routes a response callback to one of two static UserNameSetViewModel handlers: selector 0 sends
 * the AgentBaseResponse to onSetUserNameResponse, any other value sends it to onSetUserNameFailed,
 * and the handler's return value is returned as is.
 */
package com.obvivan.agent.compose.userset.viewmodel;

import com.obvivan.agent.capacity.ktor.AgentBaseResponse;

import kotlin.jvm.functions.Function1;

// Passes a response to one of two UserNameSetViewModel handlers, chosen by selector.
public final class UserNameSetResponseHandler implements Function1 {
    public final int selector;
    public final UserNameSetViewModel viewModel;

    public UserNameSetResponseHandler(UserNameSetViewModel viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
            {
                // The cast throws ClassCastException if the argument is not an AgentBaseResponse;
                // a null passes the cast and reaches the handler.
                AgentBaseResponse it = (AgentBaseResponse) obj;
                return UserNameSetViewModel.onSetUserNameResponse(viewModel, it);
            }
            default:
            {
                AgentBaseResponse it = (AgentBaseResponse) obj;
                return UserNameSetViewModel.onSetUserNameFailed(viewModel, it);
            }
        }
    }
}
