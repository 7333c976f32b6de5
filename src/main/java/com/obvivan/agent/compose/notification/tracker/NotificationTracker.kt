/*
 * Declares NotificationTracker as a final class with no members, constructor parameters or
 * behaviour.
 */
package com.obvivan.agent.compose.notification.tracker

class NotificationTracker
