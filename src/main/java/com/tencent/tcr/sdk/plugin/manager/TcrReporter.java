/*
 * Collects client metric records and log lines and posts them as signed JSON bulks through a
 * Volley queue. Metric records get commonParams plus a timestamp and wait in a capped list until
 * flushRecords swaps it out and hands the batch to doReport2, and a failed metric post puts the
 * batch back for the next flush. Log lines wait in pendingLogs while that list exists; otherwise
 * each is sent alone from a background executor. doReport2 sends nothing while signatureKey is
 * empty, and it adds each request to requestQueue, so the queue must be set first.
 */
package com.tencent.tcr.sdk.plugin.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.BackgroundExecutors;
import com.tencent.tcr.sdk.plugin.network.RedirectStringRequest;
import com.tencent.tcr.sdk.plugin.utils.CharsetConstants;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcrReporter {
    private static final String TAG = "TcrReporter";
    private static final int APPID_CMD_STAT = 10001;
    private static final int APPID_CMD_LOG = 10000;

    /**
     * Shared fields copied into every metric record; log records read only request_id, server_ip,
     * user_id and device_id from it, and it can be updated while reports are built on other
     * threads.
     */
    public final ConcurrentHashMap<String, Object> commonParams = new ConcurrentHashMap<>();
    public volatile RequestQueue requestQueue;
    /**
     * Every add, swap and re-add of a failed batch on records synchronizes on this object, and
     * pendingLock plays the same role for pendingLogs.
     */
    public final byte[] recordLock = new byte[0];
    public final byte[] pendingLock = new byte[0];
    /**
     * Replaced with a fresh list on each flush rather than cleared, so the old list can be sent
     * without holding recordLock.
     */
    public volatile @NonNull ArrayList<JSONObject> records = new ArrayList<>(100);
    public volatile ScheduledFuture<?> flushFuture;
    /**
     * Key for the HMAC-SHA256 signature of each request; while it is null or empty, doReport2
     * returns without sending.
     */
    public volatile @Nullable String signatureKey;

    public volatile ArrayList<String> pendingLogs = new ArrayList<>();

    /**
     * Holds the single shared instance, created when this nested class is first initialized.
     */
    public static class InstanceHolder {
        public static final TcrReporter INSTANCE = new TcrReporter();
    }

    /**
     * The given pair is put after the common fields and the timestamp, so a key equal to one of
     * them overwrites that value.
     */
    public boolean addSingleRecord(@NonNull final String key, @NonNull final Object value) {
        final JSONObject record = new JSONObject();
        putParams(record, commonParams);
        putParam(record, "timestamp", System.currentTimeMillis());
        putParam(record, key, value);
        return addRecord2(record);
    }

    public boolean addMapRecord(Map<String, Object> data) {
        if (data.isEmpty()) {
            return false;
        }
        final JSONObject record = new JSONObject();
        putParams(record, commonParams);
        putParam(record, "timestamp", System.currentTimeMillis());
        putParams(record, data);
        return addRecord2(record);
    }

    public boolean addRecord2(JSONObject record) {
        synchronized (recordLock) {
            int size = records.size();
            // Accepts a record while the list holds at most 100; at 101 or more the record is
            // logged and dropped, and false is returned.
            if (size <= 100) {
                return records.add(record);
            }
            LogUtils.error(TAG, "addRecord() fail. size=" + size);
        }
        return false;
    }

    public static void putParams(@NonNull JSONObject result, @NonNull Map<String, Object> params) {
        // A JSONException ends the loop, so entries already put stay and the remaining ones are
        // skipped.
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            LogUtils.error(TAG, "putParams2Record e=" + e.getMessage());
        }
    }

    public static void putParam(@NonNull JSONObject record, @NonNull String key, @Nullable Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            LogUtils.error(TAG, "putParams2Record key=" + key + " value=" + value + " e=" + e.getMessage());
        }
    }

    public static void flushRecords(TcrReporter reporter) {
        ArrayList<JSONObject> tmpRecords;
        synchronized (reporter.recordLock) {
            if (reporter.records.size() == 0) {
                return;
            }
            // Swapped under the lock, so new records go to the fresh list while this batch is
            // sent; the same list goes to doReport2 so a failure can put it back.
            tmpRecords = reporter.records;
            reporter.records = new ArrayList<>(100);
        }
        // Send
        final JSONArray bulk = new JSONArray();
        for (JSONObject r : tmpRecords) {
            bulk.put(r);
        }
        String url = "https://metrics-cloud-gaming.crtrcloud.com/report_metric_bulk";
        reporter.doReport2(APPID_CMD_STAT, bulk, url, tmpRecords);
    }

    public void reportLog(final String content) {
        // While the pending list exists, logs are buffered instead of sent
        if (pendingLogs != null) {
            synchronized (pendingLock) {
                // Rechecked inside the lock, so a list switched off between the two checks is not
                // appended to.
                if (pendingLogs != null) {
                    pendingLogs.add(content);
                    return;
                }
            }
        }
        // Built and sent on a background executor because doReport2 must run off the main thread;
        // each log line goes out as a one-element bulk.
        BackgroundExecutors.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final long now = System.currentTimeMillis();
                    final String requestId = (String) commonParams.get("request_id");
                    final String serverIp = (String) commonParams.get("server_ip");
                    final String userId = (String) commonParams.get("user_id");
                    final String deviceId = (String) commonParams.get("device_id");
                    JSONObject record = new JSONObject();
                    record.put("timestamp", now);
                    record.put("request_id", requestId);
                    record.put("server_ip", serverIp);
                    record.put("device_id", deviceId);
                    record.put("user_id", userId);
                    record.put("content", content);
                    // Send
                    JSONArray bulk = new JSONArray();
                    bulk.put(record);
                    String url = "https://metrics-cloud-gaming.crtrcloud.com/report_log_bulk";
                    // No record list is passed because a failed log post is not retried.
                    doReport2(APPID_CMD_LOG, bulk, url, null);
                } catch (JSONException e) {
                    LogUtils.log(3, TAG, "put " + content + " failed:" + e.getMessage());
                }
            }
        });
    }

    @WorkerThread
    public final void doReport2(final int appId, JSONArray bulk, final String urlBase, final ArrayList<JSONObject> records) {
        String mSignatureKey = signatureKey;
        if (TextUtils.isEmpty(mSignatureKey)) {
            LogUtils.log(5, TAG, "doReport() mSignatureKey empty");
            return;
        }
        String metric;
        JSONObject postObject = new JSONObject();
        try {
            metric = (appId == APPID_CMD_STAT) ? "cg_client_stat" : "cg_client_log";
            postObject.put("metric", metric);
            postObject.put("bulk", bulk);
        } catch (JSONException e) {
            LogUtils.error(TAG, "doReport() e=" + e.getMessage());
        }
        final String post = postObject.toString();
        String path;
        StringBuilder sb = new StringBuilder();
        sb.append("?sig=");
        // The signature covers at most the first 128 bytes of the body
        byte[] postBytes = post.getBytes(CharsetConstants.UTF_8);
        byte[] sigBytes = new byte[128];
        // For example, a 300-byte body has only bytes 0 to 127 signed, while a 50-byte body is
        // signed whole.
        if (postBytes.length >= sigBytes.length) {
            System.arraycopy(postBytes, 0, sigBytes, 0, sigBytes.length);
        } else {
            sigBytes = postBytes;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSignatureKey.getBytes(CharsetConstants.UTF_8), "HmacSHA256"));
            byte[] array = mac.doFinal(sigBytes);
            StringBuilder hash = new StringBuilder();
            // Each MAC byte becomes two hex digits, with a leading zero for single digits (10
            // becomes 0a), so the 32-byte SHA-256 MAC yields 64 characters.
            for (int i = 0; array != null && i < array.length; ++i) {
                int number = array[i] & 0xFF;
                String hex = Integer.toHexString(number);
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }
            path = hash.toString().toLowerCase();
        } catch (Exception e) {
            LogUtils.error("StringUtil", "generate sha256 failure:" + e);
            // If signing fails, the URL ends with an empty sig value and the request is still
            // sent.
            path = "";
        }
        final String url = urlBase + sb.append(path).toString();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stays 0 when the reply is not JSON with an integer code, so such replies log
                // only the parse warning and not the code error.
                int code = 0;
                try {
                    JSONObject jo = new JSONObject(response);
                    code = jo.getInt("code");
                } catch (JSONException e) {
                    LogUtils.log(5, TAG, "doReport() json error. response=" + response);
                }
                if (code != 0) {
                    LogUtils.error(TAG, "doReport() code error. response=" + response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Metric batches are appended back to records so the next flush resends them; log
                // failures are only logged.
                if (appId == APPID_CMD_STAT) { // 失败重新加入队列
                    LogUtils.error(TAG, "report data failure:" + error + " msg=" + error.getMessage());
                    synchronized (recordLock) {
                        TcrReporter.this.records.addAll(records);
                    }
                } else {
                    LogUtils.log(2, TAG, "report log failure:" + error + " msg=" + error.getMessage());
                }
            }
        };

        // Method 1 is POST
        RedirectStringRequest stringRequest = new RedirectStringRequest(requestQueue, 1, url, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return post.getBytes(CharsetConstants.UTF_8);
            }
        };
        requestQueue.add(stringRequest);
    }
}
