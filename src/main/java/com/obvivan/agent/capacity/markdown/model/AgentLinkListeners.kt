package com.obvivan.agent.capacity.markdown.model

/** Receives clicks on reference links; [index] is the link's position in the message's list. */
fun interface AgentRefLinkListener {
    fun onClick(index: Int)
}

/** Receives clicks on mini card links; [index] is the card's position in the message's list. */
fun interface AgentMiniCardLinkListener {
    fun onClick(index: Int)
}

/** Turns the number written in a reference link (from 1) into a click on [listener]. */
class AgentRefLinkHandlerImpl(private val listener: AgentRefLinkListener) {
    fun onLinkClick(number: String) {
        listener.onClick(number.toInt() - 1)
    }
}

/** Turns the number written in a mini card link (from 1) into a click on [listener]. */
class AgentMiniCardLinkHandlerImpl(private val listener: AgentMiniCardLinkListener) {
    fun onLinkClick(number: String) {
        listener.onClick(number.toInt() - 1)
    }
}
