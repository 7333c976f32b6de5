/*
 * Holds one shared composable lambda that shows a centred, hint-coloured link caption as a lazy
 * grid item. The field is created once with the object and delegates to the private content
 * object, so every caller gets the same lambda instance.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColorTheme

internal object ComposableSingletonsChatCardLinksScreenKt {

    /**
     * The LazyGridItemScope receiver lets this be passed straight in as grid item content, but the
     * body never uses the receiver.
     */
    val chatCardLinksLambda: @Composable LazyGridItemScope.() -> Unit = {
        ChatCardLinksContent.invoke()
    }


    private object ChatCardLinksContent {
        @Composable
        operator fun invoke() {
            // Full width together with TextAlign.Center centres the caption across the whole cell.
            // The 24sp line height on 12sp text adds leading on top of the 12dp vertical padding.
            Text(
                text = stringResource(R.string.chat_card_more_link),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 12.dp),
                color = LocalAgentColorTheme.current.hintTextColor,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
        }

    }



}
