/*
 * Plain holder for a pushed message's timestamp, task id, title, content, click type and params,
 * with a toString that prints every field.
 */
package com.meizu.cloud.pushsdk.c;

public class SecurityMessageData {
    public int timestamp;//push timestamp
    public String taskId;//task id
    public String title;//title
    public String content;//content
    public int clickType;
    public String params;

    @Override
    public final String toString() {
        return "SecurityMessageData{timestamp=" + this.timestamp + ", taskId='" + this.taskId + "', title='" + this.title + "', content='" + this.content + "', clickType=" + this.clickType + ", params='" + this.params + "'}";
    }
}
