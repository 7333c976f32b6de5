/*
 * Records tracking events when a deep research screen enters and leaves the foreground. On resume
 * it stores the current time in DeepResearchTracker.sessionStartTime and sends enter_chat_web with
 * that time. On stop it sends leave_chat_web with the leave time and, if a start time was stored,
 * the time spent on the screen.
 */
package com.obvivan.agent.compose.deepresearch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.deepresearch.tracker.DeepResearchTracker

class DeepResearchTrackingObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                val enterWeb = AgentTracker("enter_chat_web")
                val time = System.currentTimeMillis()
                // The start time is kept in the shared DeepResearchTracker, so the stop branch can
                // compute a duration from it.
                DeepResearchTracker.sessionStartTime = time
                enterWeb.putParam(time, "enter_time")
                enterWeb.track()
            }

            Lifecycle.Event.ON_STOP -> {
                val time = System.currentTimeMillis()
                val enterWeb = AgentTracker("leave_chat_web")
                enterWeb.putParam(time, "leave_time")
                // Duration is the stop time minus the stored start time, for example 4500 − 1000 =
                // 3500 ms. It is left out when no resume has stored a start time.
                DeepResearchTracker.sessionStartTime?.let { startTime -> enterWeb.putParam(time - startTime, "duration") }
                enterWeb.track()
            }

            else -> {}
        }
    }

}
