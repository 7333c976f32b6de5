/*
 * Broadcast receiver that, inside onReceive, switches on the incoming intent's action string to
 * decide how to respond.
 */
package com.obvivan.agent.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BroadcastReceiverManagerPermissionResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            else -> throw NullPointerException()
        }
    }
}
