// Stand-in for ByteDance APM performance monitoring (APMPlus ApmInsight). It measures and sends nothing; it keeps its init and start state.
package com.bytedance.apm.insight;

import android.content.Context;
import android.util.Log;

public final class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();

    private Context context;
    private ApmInsightInitConfig config;

    private ApmInsight() {
    }

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A second start replaces the config. */
    public synchronized void start(ApmInsightInitConfig config) {
        this.config = config;
        if (config.debugMode) {
            Log.d("ApmInsight", "started, aid=" + config.aid + ", channel=" + config.channel);
        }
    }
}
