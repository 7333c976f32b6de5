/*
 * Declares a class with no members.
 */
package com.obvivan.agent.compose.deepresearch.bridge

class DeepResearchJsExit
