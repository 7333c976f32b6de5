/*
 * Singleton holding a thread-safe queue of audio chunks and declaring a playback callback
 * interface.
 */
package com.obvivan.agent.manager

import com.obvivan.agent.manager.bean.AudioChunk
import java.util.concurrent.ConcurrentLinkedQueue

object AudioPlayerManager {
    private val audioChunkQueue = ConcurrentLinkedQueue<AudioChunk>()

    interface PlaybackCallback
}
