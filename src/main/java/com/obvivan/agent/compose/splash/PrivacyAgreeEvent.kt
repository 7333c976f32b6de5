/*
 * Declares a stateless singleton marker for agreeing to the privacy terms.
 */
package com.obvivan.agent.compose.splash

data object PrivacyAgreeEvent
