/*
 * Runs as a foreground service whose only job is to keep an ongoing, low-priority notification on
 * screen. onCreate registers the channel, builds the notification and moves the service to the
 * foreground, and the service stops itself if any of that throws. Start commands do no work,
 * binding is refused, and onDestroy leaves the foreground before the base class tears the service
 * down.
 */
package com.obvivan.agent.screenshot

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.obvivan.agent.R

class CaptureService() : Service() {
    /**
     * Used for both the channel and the builder, so the notification is posted to the channel
     * created just before it.
     */
    private val CHANNEL_ID = "SCREEN_CAPTURE_CHANNEL_ID"

    companion object {
        const val SERVICE_ID = 1 // Notification ID for the foreground service
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        try {
            val notification = createNotification()
            startForeground(SERVICE_ID, notification)

        } catch (e: Exception) {
            // Ends the service when building the notification or starting in the foreground fails,
            // so it does not keep running without one.
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system does not recreate this service after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopForeground(SERVICE_ID)
        super.onDestroy()
    }

    fun createNotification(): Notification {
        // 创建通知渠道（Android O 及以上需要）
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Screen Capture",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "用于屏幕共享的通知"
            setShowBadge(false)
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        // 创建通知
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("屏幕共享")
            .setContentText("正在进行屏幕共享")
            .setSmallIcon(R.drawable.agent_desk_notice)
            .setPriority(NotificationCompat.PRIORITY_LOW)  // 设置优先级
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true) // 禁止用户滑动删除
            .build()
    }
}
