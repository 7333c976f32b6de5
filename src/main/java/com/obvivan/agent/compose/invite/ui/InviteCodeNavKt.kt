/*
 * Registers the invite-code screen in a navigation graph. The extension adds an animated
 * destination under the route from InviteCodeNavDestination. Its content lambda draws
 * InviteCodeScreen over the page background, padded clear of the system bars, with an
 * InviteCodeViewModel resolved through Koin.
 */
package com.obvivan.agent.compose.invite.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder

import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.invite.InviteCodeScreen
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeViewModel
import com.obvivan.agent.base.compose.composableWithAnim
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

import org.koin.compose.viewmodel.koinViewModel

/**
 * Call this while building the NavHost graph, because the destination exists only once it has run.
 */
public inline fun NavGraphBuilder.inviteCodeNav(
	globalNavAction: GlobalNavController,
) {
	// Any navigation call that targets InviteCode must use this same route string, or no
	// destination is found.
	composableWithAnim(route = InviteCodeNavDestination.InviteCode.route, content = inviteCodeLambda)
}

/**
 * Route content of the invite-code screen.
 */
public val inviteCodeLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
	InviteCodeScreen(
		modifier = Modifier
			.background(LocalAgentColors.current.pageBackground)
			.systemBarsPadding()
			.statusBarsPadding()
			.fillMaxSize(),
		viewModel = koinViewModel<InviteCodeViewModel>(),
	)
}
