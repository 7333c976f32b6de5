package com.obvivan.agent.compose.deepresearch.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG

/**
 * Foreground service that keeps the process in the foreground, with a notification, while a
 * meeting is being recorded from the microphone. The recording itself is done by the view model;
 * this service only holds the foreground state.
 */
class DeepResearchVoiceInputService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_START) {
            // A foreground service started with startForegroundService must call startForeground
            // soon, or the system stops the app.
            runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(NOTIFICATION_ID, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
                } else {
                    startForeground(NOTIFICATION_ID, createNotification())
                }
            }.onFailure {
                VLOG.error(TAG, "startForeground failed:${it.message}", true)
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    private fun createNotification(): Notification {
        val channel = NotificationChannel(CHANNEL_ID, "会议录音", NotificationManager.IMPORTANCE_LOW)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("正在录音")
            .setSmallIcon(R.drawable.agent_desk_notice)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val TAG = "DeepResearchVoiceInputService"
        const val ACTION_START = "com.obvivan.agent.compose.deepresearch.service.action.START"
        private const val CHANNEL_ID = "deep_research_voice_input"
        private const val NOTIFICATION_ID = 2001

        /** Stops the service; nothing happens when it is not running. */
        fun stopService(context: Context) {
            context.stopService(Intent(context, DeepResearchVoiceInputService::class.java))
        }
    }
}
