/*
 * Holds one app-wide ExoPlayer, built from the app context when the object is first used, and its
 * listener only logs the end of playback and errors. If building the player throws, the error is
 * logged and the player stays null.
 */
package com.obvivan.agent.tools

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import java.util.concurrent.ConcurrentSkipListMap

/**
 * 音频播放工具类
 *
 */
object AudioPlayerHelper {


    /**
     * Keeps entries sorted by Int key and allows concurrent access from several threads.
     */
    private val scheduledFutures = ConcurrentSkipListMap<Int, Any?>()

    private val mainHandler = Handler(Looper.getMainLooper())

    // 播放器实例
    private val exoPlayer = try {
        val context: Context = KlCore.getAppContext()
        // 使用默认的ExoPlayer
        val builder = ExoPlayer.Builder(context)
        val newPlayer = builder.build()

        newPlayer.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_ENDED -> {
                        Log.d(TAG, "播放结束")
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Log.e(TAG, "Player encountered an error: ${error.message}")
            }
        })
        newPlayer
    } catch (e: Exception) {
        Log.e(TAG, "Error during exoPlayer initialization: ${e.message}")
        e.printStackTrace()
        null
    }

    /**
     * As a const val it is inlined at compile time, so the player initializer above can use it
     * even though it is declared later.
     */
    private const val TAG = "AudioPlayerHelper"

    interface AudioPlayerListener
}
