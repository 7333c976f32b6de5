package com.obvivan.agent.compose.inspiration

/**
 * Empty class; members added to the companion are reachable without an instance.
 */
class InspirationPresenter {

    companion object
}
