/*
 * Lists the three guide steps as singleton objects that can be matched exhaustively.
 */
package com.obvivan.agent.compose.newuserguide.viewmodel

sealed class NewUserGuideStep {

    data object UserAgree : NewUserGuideStep() {
    }

    data object UserNameSet : NewUserGuideStep() {

    }

    data object OptPlan : NewUserGuideStep(){
    }

}
