/*
 * Routes the AgentBaseResponse from a set-user-name request to the view model's static success or
 * error handler and returns that handler's result unchanged.
 */
package com.obvivan.agent.compose.newuserguide.viewmodel;

import com.obvivan.agent.capacity.ktor.AgentBaseResponse;

import kotlin.jvm.functions.Function1;

public final class NewUserGuideResponseHandler implements Function1 {
    public final NewUserGuideViewModel model;
    /**
     * 0 selects the success handler; every other value, such as 1, selects the error handler.
     */
    public final int viewModel;

    public NewUserGuideResponseHandler(NewUserGuideViewModel newUserGuideViewModel, int i) {
        this.viewModel = i;
        this.model = newUserGuideViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // viewModel selects the success (0) or error handler
        int i = this.viewModel;
        NewUserGuideViewModel newUserGuideViewModel = this.model;
        // If the argument is not an AgentBaseResponse, the cast throws ClassCastException before
        // either handler runs.
        AgentBaseResponse agentBaseResponse = (AgentBaseResponse) obj;
        switch (i) {
            case 0:
                return NewUserGuideViewModel.onSetUserNameSuccess(newUserGuideViewModel, agentBaseResponse);
            default:
                return NewUserGuideViewModel.onSetUserNameError(newUserGuideViewModel, agentBaseResponse);
        }
    }
}
