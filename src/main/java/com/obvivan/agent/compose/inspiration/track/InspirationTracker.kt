/*
 * Declares InspirationTracker, a class with no members or behaviour.
 */
package com.obvivan.agent.compose.inspiration.track

class InspirationTracker
