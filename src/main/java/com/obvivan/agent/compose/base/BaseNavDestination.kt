/*
 * Abstract base for navigation destinations, each identified by its route string.
 */
package com.obvivan.agent.compose.base

abstract class BaseNavDestination(val route: String)
