/*
 * Decides whether to report battery temperature for the top activity and, if so, hands a
 * ReportTask carrying that activity's class name to the Dispatcher.
 */
package apm.insight.monitor.battery;

import android.text.TextUtils;

import com.bytedance.apm.core.ActivityLifeObserver;

import apm.insight.monitor.thread.pool.Dispatcher;

public class BatteryReporter extends PointLifecycleObserver {
    // 电池温度上报
    @Override
    public final void reportTopActivity() {
        if (enabled) {
            if (!background || collectInBackground) {
                String critical = ActivityLifeObserver.getInstance().getTopActivityClassName();
                // A null or empty name becomes the literal "null".
                if (TextUtils.isEmpty(critical)) {
                    critical = "null";
                }
                Dispatcher.INSTANCE.post(new ReportTask(this, critical));
            }
        }
    }
}
