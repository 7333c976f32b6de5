/*
 * Holds one network flag, which is false when no argument is given.
 */
package com.obvivan.agent.event

data class NetworkStatusEvent(val isNetworkOk: Boolean = false)
