/*
 * Callback pair for a page load starting and finishing, each given a possibly null URL.
 */
package com.obvivan.agent.capacity.hybrid.pagestate

interface IAgentWebPageStateHandler {
    fun onPageStarted(url: String?)

    fun onPageFinished(url: String?)
}
