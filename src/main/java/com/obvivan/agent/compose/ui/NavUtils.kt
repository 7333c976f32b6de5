/*
 * Chooses the first screen after launch: invite code entry, the new-user guide, or the main page
 * with the back stack cleared. The invite check runs asynchronously on the main scope and calls
 * the private overload again once the server answers. The user-selected entry deeplink is emitted
 * before the main page is navigated to.
 */
package com.obvivan.agent.compose.ui

import androidx.navigation.navOptions
import com.obvivan.agent.capacity.abtest.AgentABConfigs
import com.obvivan.agent.capacity.abtest.AgentAppDefaultEntry
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.invite.api.InviteCodeApiPresenter
import com.obvivan.agent.compose.invite.data.InvitePowerReq
import com.obvivan.agent.compose.invite.ui.InviteCodeNavDestination
import com.obvivan.agent.compose.main.AgentDefaultEntryController
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.newuserguide.ui.NewUserGuideNavDestination
import com.obvivan.agent.setting.AgentUserSetting
import com.obvivan.agent.tools.MMKVManagerCore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The public entry always starts with the invite-power check enabled.
 */
fun GlobalNavController.navigateOnLaunch(deeplink: String) = navigateOnLaunch(deeplink, powerAsked = false)

private fun GlobalNavController.navigateOnLaunch(
    deeplink: String,
    powerAsked: Boolean,
) {
    // Without the stored invite power the server is asked first; a user without it enters an
    // invite code before the guide and home. An unanswered request goes on and asks again next launch.
    val powerKey = "${AgentAccount.userInfo.userId}_invite_power"
    // The key is per user id, so each account is checked once until the server grants power.
    if (!powerAsked && !MMKVManagerCore.decodeBool(powerKey, false)) {
        // The request runs outside the caller, so this call returns before any navigation happens.
        MainScope().launch {
            val power = InviteCodeApiPresenter().invitePower(InvitePowerReq()).data?.power
            if (power == true) MMKVManagerCore.encodeBool(powerKey, true)
            // A null answer goes on with the check skipped for this launch, while false sends the
            // user to the invite code screen instead of continuing.
            if (power == false) navigate(InviteCodeNavDestination.InviteCode) else navigateOnLaunch(deeplink, true)
        }
        return
    }
    // An empty user name or any pending agreement or opt-in screen sends the user to the guide.
    if (AgentAccount.userInfo.userName.length == 0
        || AgentUserSetting.shouldShowUserAgreement()
        || AgentUserSetting.shouldShowOptPlan()
    ) {
        navigate(NewUserGuideNavDestination.NewUserGuide)
    } else {
        // Touching the object runs its init, which restores the stored AB values first.
        AgentABConfigs
        // The state value is cast to String; "main" picks Main, and any other value picks
        // UserSelected.
        val pageName = if ((AgentAppDefaultEntry.state.value as String).equals("main")) {
            AgentAppDefaultEntry.AppDefaultEntry.Main
        } else {
            AgentAppDefaultEntry.AppDefaultEntry.UserSelected
        }
        if (pageName.equals(AgentAppDefaultEntry.AppDefaultEntry.UserSelected)) {
            val code = AgentDefaultEntryController
            val deeplink =
                MMKVManagerCore.decodeString("agent_default_main_entry", "")
            // An empty stored string emits nothing; otherwise the stored link is offered without
            // suspending.
            if (deeplink.length > 0) {
                hotDeeplinks.tryEmit(deeplink)
            }
        }
        navigate(
            MainNavDestination.Main,
            navOptions = navOptions {
                // Destination id 0 with inclusive clears the whole back stack, saving its state,
                // so Main becomes the root.
                popUpTo(0) {
                    inclusive = true
                    saveState = true
                }
                this.launchSingleTop = true
                // Saved state is not restored, so Main starts fresh.
                this.restoreState = false
            }
        )

    }
}
