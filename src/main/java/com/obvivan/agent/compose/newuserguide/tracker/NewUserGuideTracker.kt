/*
 * Declares NewUserGuideTracker, a class with no members or behaviour.
 */
package com.obvivan.agent.compose.newuserguide.tracker

class NewUserGuideTracker {
}
