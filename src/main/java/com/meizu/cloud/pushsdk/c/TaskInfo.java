/*
 * Carries a push's task id, sequence id and timestamp. The builder replaces null or empty inputs
 * with empty strings, and toJson writes the three values as one JSON object.
 */
package com.meizu.cloud.pushsdk.c;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TaskInfo {
    public String taskId;
    public String seqId;
    public String pushTimestamp;

    /**
     * Keys are task_id, seq_id and push_timestamp. A TaskInfo built with task id "t1" and nothing
     * else set gives those keys the values "t1", "" and "".
     */
    public final String toJson() {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("task_id", this.taskId);
        infoMap.put("seq_id", this.seqId);
        infoMap.put("push_timestamp", this.pushTimestamp);
        return new JSONObject(infoMap).toString();
    }

    public static class TaskInfoBuilder {
        public String taskId;
        public String seqId;
        public String pushTimestamp;

        public final TaskInfo build() {
            TaskInfo taskInfo = new TaskInfo();
            String str = TextUtils.isEmpty(this.taskId) ? "" : this.taskId;
            taskInfo.taskId = str;
            String str2 = "";
            taskInfo.seqId = TextUtils.isEmpty(this.seqId) ? "" : this.seqId;
            if (!TextUtils.isEmpty(this.pushTimestamp)) {
                str2 = this.pushTimestamp;
            }
            taskInfo.pushTimestamp = str2;
            return taskInfo;
        }
    }
}
