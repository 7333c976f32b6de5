/*
 * Declares a class whose body and companion object are both empty.
 */
package com.obvivan.agent.capacity.chathistory

class ChatHistoryPresenter
{
   companion object
}
