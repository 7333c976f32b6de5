/*
 * Closed set of recognised URL schemes; mailto is its only member.
 */
package com.obvivan.agent.capacity.hybrid.scheme

sealed class Scheme {

    data object Mailto : Scheme()
}
