/*
 * Builds one temperature stats event from the shared BatteryInfo instance and the scene passed in,
 * and records it through the owning reporter. Any exception while building or recording is caught
 * and dropped, so no event is recorded then.
 */
package apm.insight.monitor.battery;

import android.util.Log;

import apm.insight.common.core.util.EventLog;
import apm.insight.monitor.data.event.StatsEvent;
import apm.insight.monitor.log.TagUtil;
import apm.insight.monitor.collect.BatteryInfo;
import apm.insight.monitor.collect.TrackedBattery;

import org.json.JSONObject;

public class ReportTask implements Runnable {

    public final BatteryReporter owner;
    public final String scene;

    public ReportTask(BatteryReporter owner, String scene) {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public final void run() {
        TrackedBattery self = owner;
        try {
            JSONObject metric = new JSONObject();
            BatteryInfo battery = BatteryInfo.Holder.INSTANCE;

            metric.put("battery_temperature", battery.temperature);
            metric.put("capacity_all", EventLog.getCapacityAll());
            metric.put("capacity_pct", battery.capacityPercent);

            JSONObject category = new JSONObject();
            category.put("scene", scene);
            // is_front is the inverse of the owner's background flag as read when the task runs,
            // not when it was posted.
            category.put("is_front", !self.background);

            self.recordEvent(new StatsEvent("temperature", "", "", metric, category, null));
            Log.d("ApmInsight", TagUtil.buildMessage(new String[]{"temperature"}));

        } catch (Exception ignored) { }
    }
}
