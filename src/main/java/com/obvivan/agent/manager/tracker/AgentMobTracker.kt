/*
 * Declares an empty singleton object that holds no state and has no members.
 */
package com.obvivan.agent.manager.tracker

object AgentMobTracker
