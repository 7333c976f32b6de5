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

import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.hybrid.ui.WebViewStateAction
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.newuserguide.NewUserGuideEventLambda
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

import kotlin.reflect.KFunction

/**
 * Implements a composable function type, so an instance can be passed directly as screen content;
 * its constructor arguments stay fixed per instance.
 */
class SettingsMainContent(
    private val intent: SettingsIntent,
    private val navController: GlobalNavController,
    private val callback: KFunction<Unit>,
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Fills the screen and insets every row group by 20dp on both sides.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAgentColors.current.background)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingsProfileItem(
                name = intent.nameInput.value,
                phone = intent.phoneNumber.value,
                actions = remember(navController) {
                    SettingsNavActions(
                        navController,
                        10
                    )
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            SettingsItemGroup(null) {
                // Each remember(callback) keeps one lambda per row across recompositions and
                // rebuilds it only when callback changes.
                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_item_checkup),
                    icon = painterResource(R.drawable.icon_settings_item_physical_ex),
                    showRedDot = false,
                    showBottomDivider = true,
                    showArrow = true,
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 12) }
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItemGroup(null) {

                // The right-hand text is picked from the flag's value at composition time.
                SettingsItemWithRightText(
                    text = stringResource(R.string.settings_my_plan_item_settings_optional_plan),
                    rightText = if (intent.optimizationPlanEnabled.value) "已开启" else "已关闭",
                    icon = painterResource(R.drawable.icon_settings_item_phone),
                    showBottomDivider = true,
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 13) }
                )

                // Tests the negated switch, so a false switch shows the not-enabled text; the
                // branch order is reversed from the row above.
                SettingsItemWithRightText(
                    text = stringResource(R.string.settings_my_plan_item_settings_notification),
                    rightText = if (!intent.noticePermissionSwitch.value) "未开启" else "已开启",
                    icon = painterResource(R.drawable.icon_settings_item_notification),
                    showBottomDivider = false,
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 14) }
                )

                // These rows rely on the component's default divider, arrow and red-dot settings.
                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_item_keep_alive),
                    icon = painterResource(R.drawable.icon_settings_ios_background_sync),
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 15) }
                )

                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_item_ignore_battery_optimization),
                    icon = painterResource(R.drawable.icon_settings_item_battery_optimization),
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 16) }
                )

                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_my_plan_item_settings_auto_launch),
                    icon = painterResource(R.drawable.icon_settings_item_auto_launch),
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 17) }
                )

                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_share_config_title),
                    icon = painterResource(R.drawable.icon_settings_item_pallet),
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 18) }
                )

                // Checked on every composition; outside a debug environment this row is absent and
                // the group ends with the share-config row.
                if (AgentEnvConfig.isDebugEnv()) {
                    SettingsItemWithOptionalIcon(
                        text = "开发者选项",
                        icon = painterResource(R.drawable.icon_settings_item_physical_ex),
                        showRedDot = false,
                        showBottomDivider = true,
                        onClick = remember(navController) {
                            SettingsNavActions(
                                navController,
                                11
                            )
                        }
                    )
                }

            }

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItemGroup(null) {
                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_about),
                    icon = painterResource(R.drawable.icon_settings_item_about),
                    showArrow = true,
                    onClick = remember(callback) { NewUserGuideEventLambda(callback, 19) }
                )

                SettingsItemWithOptionalIcon(
                    text = stringResource(R.string.settings_privacy_policy),
                    icon = painterResource(R.drawable.icon_settings_item_privacy_policy),
                    showRedDot = false,
                    showBottomDivider = true,
                    onClick = remember {
                        WebViewStateAction(state,
                            21
                        )
                    }

                )
            }
        }
    }
}
