/*
 * Provides shared scaffolding for the login screens. LoginContainer themes its content from
 * PhoneLoginViewModel's intent and fills the area inside the system bars. LoginTitleBar stacks a
 * back-button row above the caller's content.
 */
package com.obvivan.agent.compose.login.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvivan.agent.R
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginViewModel
import com.obvivan.agent.compose.ui.AppTheme
import com.obvivan.agent.compose.ui.agentIcon
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LoginContainer(content: @Composable () -> Unit) {
    // koinViewModel returns the instance scoped to the current ViewModelStoreOwner, so login
    // screens under the same owner read the same intent.
    val viewModel = koinViewModel<PhoneLoginViewModel>()
    AppTheme(viewModel.intent) {
        // Content fills the space left after the system bar insets and starts at the top-start
        // corner.
        Box(
            modifier = Modifier
                .systemBarsPadding()
                .statusBarsPadding()
                .navigationBarsPadding()
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

@Composable
fun LoginTitleBar(onBackClick: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Items stack from the top, so the 52dp bar is always first and the content follows directly
    // beneath it.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Top bar holding only the back button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 40dp clickable area frames a 26dp back icon, and onBackClick is passed through
            // as its click handler.
            agentIcon(
                modifier = Modifier.size(40.dp),
                iconModifier = Modifier.size(26.dp),
                painter = painterResource(R.drawable.ic_back),
                onClick = onBackClick,
                contentDescription = "back_to_home",
            )
        }
        // Content runs in ColumnScope, so callers can use weight or align below the bar.
        content()
    }
}
