/*
 * Serializable event type with no fields; toString returns fixed text with type and both perf
 * infos as null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class Event implements Serializable{
    public Event() {
    }

    @Override
    public final String toString() {
        return "Event{type=null,decodePerfInfo=null,renderPerfInfo=null}";
    }
}
