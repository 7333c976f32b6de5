/*
 * ExoPlayer listener that receives playback-state changes, with branches for the ended and ready
 * states, and receives player errors.
 */
package com.obvivan.agent.manager

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class AudioPlayerManagerPlayerListener : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
            }
            Player.STATE_READY -> {
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
    }
}
