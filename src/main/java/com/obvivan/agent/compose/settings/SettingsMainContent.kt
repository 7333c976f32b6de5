/*
 * Draws the settings main screen as one column: a profile header, then three grouped lists of rows
 * separated by fixed spacers. Most rows hand a SettingsEvents value to callback through sendEvent,
 * while the developer, about and profile rows navigate instead. Displayed text and switch labels
 * come from intent values read during composition. Each click lambda is wrapped in remember keyed
 * on callback or navController, so the same lambda is reused across recompositions until that key
 * changes.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obvivan.agent.R
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.developer.ui.DeveloperNavDestination
import com.obvivan.agent.compose.settings.ui.SettingsNavDestination
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

import kotlin.reflect.KFunction

class SettingsMainContent(
    private val intent: SettingsIntent,
    private val navController: GlobalNavController,
    private val callback: KFunction<Unit>,
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {
    /**
     * callback is the view model's take, so each row hands its event straight to the view model.
     */
    @Suppress("UNCHECKED_CAST")
    private fun sendEvent(event: Event) {
        (callback as (Event) -> Unit)(event)
    }

    @Composable
    override fun invoke() {
        // The column fills the available size, paints the theme background from LocalAgentColors
        // and pads 20dp on both sides; rows stack from the top, aligned to the start edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAgentColors.current.background)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SettingsNavActions is created once per navController and kept across recompositions;
            // the header's click calls it.
            val onProfileClick = remember(navController) { SettingsNavActions(navController, 10) }
            SettingsProfileItem(
                nickname = intent.nameInput.value,
                phoneNumber = intent.phoneNumber.value,
                onClick = { onProfileClick() }
            )

            // Spacing is 16dp below the header and 12dp between the groups that follow.
            Spacer(modifier = Modifier.height(16.dp))

            SettingsItemGroup {
                // Each remember(callback) lambda stays the same instance while callback is
                // unchanged, so rows aren't handed a new onClick on every recomposition.
                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_item_checkup),
                    painter = painterResource(R.drawable.icon_settings_item_physical_ex),
                    showDivider = true,
                    onClick = remember(callback) { { sendEvent(SettingsEvents.UserDeveloperPlan) } }
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItemGroup {

                // The label follows optPlanSwitch directly: true shows the first literal and false
                // the second; changing this row's text means editing these literals, not string
                // resources.
                SettingsItemWithRightText(
                    leftText = stringResource(R.string.settings_my_plan_item_settings_optional_plan),
                    rightText = if (intent.optPlanSwitch.value) "已开启" else "已关闭",
                    painter = painterResource(R.drawable.icon_settings_item_phone),
                    showDivider = true,
                    onGoClick = remember(callback) { { sendEvent(SettingsEvents.OptPlan) } }
                )

                // The condition is negated here, so a false noticePermissionSwitch picks the first
                // literal and true picks the second; this row sets showDivider false even though
                // more rows follow in the group.
                SettingsItemWithRightText(
                    leftText = stringResource(R.string.settings_my_plan_item_settings_notification),
                    rightText = if (!intent.noticePermissionSwitch.value) "未开启" else "已开启",
                    painter = painterResource(R.drawable.icon_settings_item_notification),
                    showDivider = false,
                    onGoClick = remember(callback) { { sendEvent(SettingsEvents.NoticePermission) } }
                )

                // These rows rely on the component's default divider setting.
                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_item_keep_alive),
                    painter = painterResource(R.drawable.icon_settings_ios_background_sync),
                    onClick = remember(callback) { { sendEvent(SettingsEvents.KeepAlive) } }
                )

                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_item_ignore_battery_optimization),
                    painter = painterResource(R.drawable.icon_settings_item_battery_optimization),
                    onClick = remember(callback) { { sendEvent(SettingsEvents.IgnoreBatteryOptimization) } }
                )

                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_my_plan_item_settings_auto_launch),
                    painter = painterResource(R.drawable.icon_settings_item_auto_launch),
                    onClick = remember(callback) { { sendEvent(SettingsEvents.AutoLaunch) } }
                )

                // Sends ThirdPartyInfoList; the row's title comes from the share-config string
                // resource.
                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_share_config_title),
                    painter = painterResource(R.drawable.icon_settings_item_pallet),
                    onClick = remember(callback) { { sendEvent(SettingsEvents.ThirdPartyInfoList) } }
                )

                // The developer row is composed only when isDebugEnv returns true at composition
                // time; it navigates directly rather than sending an event, so the view model
                // never sees this click.
                if (AgentEnvConfig.isDebugEnv()) {
                    SettingsItemWithOptionalIcon(
                        text = "开发者选项",
                        painter = painterResource(R.drawable.icon_settings_item_physical_ex),
                        showDivider = true,
                        onClick = remember(navController) { { navController.navigate(DeveloperNavDestination.Developer) } }
                    )
                }

            }

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItemGroup {
                // About navigates straight to the AboutUs destination, so no event reaches
                // callback; the privacy policy row below goes through sendEvent instead.
                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_about),
                    painter = painterResource(R.drawable.icon_settings_item_about),
                    onClick = remember(navController) { { navController.navigate(SettingsNavDestination.AboutUs) } }
                )

                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_privacy_policy),
                    painter = painterResource(R.drawable.icon_settings_item_privacy_policy),
                    showDivider = true,
                    onClick = remember(callback) { { sendEvent(SettingsEvents.PrivacyPolicy) } }

                )
            }
        }
    }
}
