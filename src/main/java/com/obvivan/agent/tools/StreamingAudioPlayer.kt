/*
 * Declares a class with a no-argument constructor and no members.
 */
package com.obvivan.agent.tools

class StreamingAudioPlayer()
