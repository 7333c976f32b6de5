/*
 * Defines one composable that lays out a centered vertical stack with an icon, a fixed title,
 * suspension text from the view model's intent, and a gradient button. Colors come from
 * LocalAgentColors. User actions leave only through the view model's take function, as
 * AccountAppealEvent values.
 */
package com.obvivan.agent.compose.suspension

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.suspension.viewmodel.AccountAppealEvent
import com.obvivan.agent.compose.suspension.viewmodel.AccountAppealViewModel
import com.obvivan.agent.compose.ui.GradientAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * The caller's modifier is applied only to the root Column. Each child builds a fresh Modifier, so
 * caller padding or size never reaches the icon, texts or button.
 */
@Composable
fun AccountAppealScreen(modifier :Modifier, viewModel: AccountAppealViewModel){
    // Shows a full-screen notice whose content is read from the view model's intent. Both system
    // back and the single button send AccountAppealClose, so the screen has no route back into the app.
    val intent = viewModel.getIntent()
    // The bound reference is taken once, so the back handler and the button click forward to the
    // same take function.
    val onEvent = viewModel::take
    // Intercepts system back so it sends AccountAppealClose instead of popping this screen.
    BackHandler(onBack = {
        onEvent(AccountAppealEvent.AccountAppealClose)
    })
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(LocalAgentColors.current.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted spacer absorbs all leftover height above the icon, while the fixed gaps
        // below (34, 20, 128 and 73 dp) stay constant. On a tall screen the whole block therefore
        // sits low, not centered.
        Spacer(modifier = Modifier.weight(1f))
        // Drawn untinted, with its own colors
        Icon(painter = painterResource(id = R.drawable.account_appeal_icon), tint = null, contentDescription = "account_appeal_icon")
        Spacer(modifier = Modifier
            .height(34.dp))
        // The title is a fixed resource. Its 100 sp line height is far above the 28 sp font, so
        // each title line takes about 100 sp of vertical space.
        Text(text = stringResource(id = R.string.ask_intent_sensitive_word_denied_title) ,
            modifier = Modifier.wrapContentSize().padding(start = 40.dp,end = 40.dp),
            textAlign = TextAlign.Center,
            color = LocalAgentColors.current.titleColor,
            style = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.W500, lineHeight = 100.sp))
        Spacer(modifier = Modifier
            .height(20.dp))
        // The body text is the only content that varies, and it is read from the intent's
        // accountSuspensionContent value.
        Text(text = intent.accountSuspensionContent.value ,
            modifier = Modifier.wrapContentSize().padding(start = 40.dp,end = 40.dp),
            textAlign = TextAlign.Center,
            color = LocalAgentColors.current.contentColor,
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400, lineHeight = 22.sp))
        Spacer(modifier = Modifier
            .height(128.dp))
        // The click sends the same close event as system back.
        GradientAgentButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 20.dp, end = 20.dp),
            enabled = true,
            text = stringResource(R.string.account_appeal_to_official),
            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W500, lineHeight = 24.sp),
            onClick = {
                onEvent(AccountAppealEvent.AccountAppealClose)
            })
        // With the weighted spacer above, this fixed gap keeps the button 73 dp above the bottom
        // edge.
        Spacer(modifier = Modifier
            .height(73.dp))
    }
}
