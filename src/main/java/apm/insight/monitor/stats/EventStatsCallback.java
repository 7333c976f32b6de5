/*
 * Logs each event-stats result through EventLog and counts calls in a caller-supplied array,
 * reporting the exception to Monitor once the condition below is met.
 */
package apm.insight.monitor.stats;

import apm.insight.common.core.util.EventLog;
import apm.insight.monitor.Monitor;
import apm.insight.monitor.stats.report.EventStatsReporter.StatsCallback;

import org.json.JSONObject;

public class EventStatsCallback implements StatsCallback {

    public final int[] counts;

    public EventStatsCallback(int[] counts) {
        this.counts = counts;
    }

    public final void reportEvent(boolean success, int state, Exception e, JSONObject extra) {
        JSONObject json = EventLog.buildEventStats(success, state, e, extra);
        EventLog.writeLog(json.toString());
        // With success false and an exception, the first call gives count 1 and is skipped; the
        // second gives 2 and is reported.
        int count = ++counts[0];
        // Failures are only reported once a successful call or a retry has happened
        if ((success || count >= 2) && e != null) {
            Monitor.Holder.INSTANCE.reportException(e, "apm_event_stats_alog_fail");
        }
    }

}
