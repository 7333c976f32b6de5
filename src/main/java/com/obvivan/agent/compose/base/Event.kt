/*
 * Marker interface with no members; BaseViewModel queues values of this type as events.
 */
package com.obvivan.agent.compose.base

interface Event
