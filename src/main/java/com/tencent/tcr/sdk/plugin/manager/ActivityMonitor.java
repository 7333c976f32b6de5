/*
 * Tracks whether one monitored Activity is in the foreground, using application lifecycle
 * callbacks. Only the started and stopped callbacks act, and only when the activity is the same
 * object as the weakly held monitoredActivity. When they act, they set foreground, notify
 * Observable observers with 0 for foreground or 1 for background, and record foreground_chg with
 * that same value. All other callbacks only log. ReconnectTask reads foreground before it starts
 * reconnecting.
 */
package com.tencent.tcr.sdk.plugin.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class ActivityMonitor extends Observable {

    /**
     * Equal to the value sent to observers when the activity comes to the foreground.
     */
    public final static int DEFAULT_STATE = 0;

    public volatile Application application;

    /**
     * Held weakly so the activity is not kept alive. A null or cleared reference matches no
     * activity, so the callbacks then change nothing.
     */
    public volatile WeakReference<Activity> monitoredActivity;
    /**
     * Starts true, so the app counts as foreground until the monitored activity first stops.
     */
    public volatile boolean foreground = true;

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            LogUtils.log(3, "ActivityMonitor", "onActivityCreated:" + activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            LogUtils.log(3, "ActivityMonitor", "onActivityDestroyed:" + activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            LogUtils.log(3, "ActivityMonitor", "onActivityPaused:" + activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            LogUtils.log(3, "ActivityMonitor", "onActivityResumed:" + activity);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            LogUtils.log(3, "ActivityMonitor", "onActivitySaveInstanceState:" + activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            Activity monitored = monitoredActivity == null ? null :
                    monitoredActivity.get();
            LogUtils.log(3, "ActivityMonitor", "onActivityStarted() monitoredActivity="
                    + monitored + " activity=" + activity);
            if (monitored == activity) {
                LogUtils.log(4, "ActivityMonitor", "mIsForeground=true");
                foreground = true;
                // setChanged must come before notifyObservers, or Observable skips the
                // notification; the same holds in onActivityStopped.
                setChanged();
                notifyObservers(0);
                // datareport
                TcrReporter.InstanceHolder.INSTANCE.addSingleRecord("foreground_chg", 0L);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            Activity monitored = monitoredActivity == null ? null :
                    monitoredActivity.get();
            LogUtils.log(3, "ActivityMonitor", "onActivityStopped() monitoredActivity="
                    + monitored + " activity=" + activity);
            if (monitored == activity) {
                LogUtils.log(4, "ActivityMonitor", "mIsForeground=false");
                foreground = false;
                setChanged();
                notifyObservers(1);
                // datareport
                TcrReporter.InstanceHolder.INSTANCE.addSingleRecord("foreground_chg", 1L);
            }
        }
    };

    public static final class InstanceHolder {

        public static final ActivityMonitor INSTANCE = new ActivityMonitor();
    }
}
