/*
 * Renders the follow-up area of an assistant message as a full-width column with 4dp gaps. The
 * first section is an optional clarified card whose check button reports the message itself. The
 * second is an optional list of interacted cards read from the message's card list state, where
 * each click passes on that card's UI state. The two flags are independent, so either section,
 * both or neither may appear.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractedCardUiState

internal class ChatInteractedCardContent(
    private val showActionButton: Boolean,
    private val onActionClick: (AssistantChatMessage) -> Unit,
    private val message: AssistantChatMessage,
    private val showInteractedCards: Boolean,
    private val onCardClick: (ChatInteractedCardUiState) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (showActionButton) {
                // Keyed on both the callback and the message, so the same lambda instance is
                // passed on each recomposition until either of them changes.
                val onActionClickCallback =
                    remember(onActionClick, message) {
                        { onActionClick(message) }
                    }
                ChatClarifiedCard(
                    modifier = Modifier.fillMaxWidth(),
                    onCheckBtnClick = onActionClickCallback
                )
            }
            if (showInteractedCards) {
                // toList copies the current contents into a new list, so the card list gets a
                // snapshot taken during this composition.
                val cards = message.interactedCardListState.toList()
                // Keyed only on onCardClick, because the clicked card arrives as the lambda's
                // argument and is not captured.
                val onClickCallback =
                    remember(onCardClick) {
                        { card: ChatInteractedCardUiState ->
                            onCardClick(card)
                        }
                    }
                ChatInteractedCardList(
                    modifier = Modifier.fillMaxWidth(),
                    interactedList = cards,
                    onCheckBtnClick = onClickCallback
                )
            }
        }
    }

}
