/*
 * Exposes one shared composable lambda that emits a blank, full-width strip 28dp tall to act as
 * fixed vertical spacing. The field is built once and delegates to the private content object.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsChatListKt {

    val chatListLambda: @Composable () -> Unit = {
        ChatListContent.invoke()
    }


    private object ChatListContent {
        @Composable
        operator fun invoke() {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
            )
        }

    }



}
