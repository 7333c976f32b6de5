package com.obvivan.agent.compose.invite.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder

import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.invite.inviteCodeScreen
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeViewModel
import com.obvivan.agent.compose.ui.composableWithAnim
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

import org.koin.compose.viewmodel.koinViewModel

public inline fun NavGraphBuilder.inviteCodeNav(
	globalNavAction: GlobalNavController,
) {
	composableWithAnim(route = InviteCodeNavDestination.InviteCode) {
		// Background comes before the padding, so it also fills the area behind the system bars.
		Modifier
			.background(LocalAgentColors.current.pageBackground)
			.systemBarsPadding()
			.statusBarsPadding()
			.fillMaxSize()
			.inviteCodeScreen(
				viewModel = koinViewModel<InviteCodeViewModel>(),
			)
	}
}
