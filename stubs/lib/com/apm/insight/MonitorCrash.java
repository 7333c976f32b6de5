// Stand-in for ByteDance APM crash monitoring (APMPlus MonitorCrash). Nothing is uploaded: a crash is written to the log.
package com.apm.insight;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Once started, an uncaught Java exception is written to the log together with the app id,
 * channel, the user and device ids from the dynamic params, the page tags and the custom data,
 * and is then handed on to the handler that was there before.
 */
public final class MonitorCrash {
    private static final String TAG = "MonitorCrash";
    private static volatile MonitorCrash current;
    private static boolean handlerInstalled;

    private final Config config;

    private MonitorCrash(Config config) {
        this.config = config;
    }

    /** The latest init wins; with autoStart the monitor starts at once. */
    public static MonitorCrash init(Context context, Config config) {
        MonitorCrash monitor = new MonitorCrash(config);
        current = monitor;
        if (config.autoStart) {
            monitor.start();
        }
        return monitor;
    }

    public void start() {
        synchronized (MonitorCrash.class) {
            if (handlerInstalled) {
                return;
            }
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                MonitorCrash monitor = current;
                if (monitor != null) {
                    monitor.report(thread, throwable);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
        if (config.debugMode) {
            Log.d(TAG, "started, aid=" + config.aid + ", channel=" + config.channel);
        }
    }

    private void report(Thread thread, Throwable throwable) {
        StringBuilder report = new StringBuilder("crash in ").append(thread.getName())
                .append(", aid=").append(config.aid)
                .append(", channel=").append(config.channel);
        try {
            if (config.dynamicParams != null) {
                report.append(", userId=").append(config.dynamicParams.getUserId())
                        .append(", did=").append(config.dynamicParams.getDid());
            }
            if (config.pageViewTags != null) {
                report.append(", tags=").append(config.pageViewTags);
            }
            if (config.customData != null) {
                report.append(", data=").append(config.customData.getUserData(CrashType.JAVA));
            }
        } catch (Throwable e) {
            report.append(", params failed: ").append(e);
        }
        Log.e(TAG, report.toString(), throwable);
    }

    /** What init takes; made with Config.app(aid)...build(). */
    public static final class Config {
        final String aid;
        final String token;
        final String channel;
        final IDynamicParams dynamicParams;
        final AttachUserData customData;
        final Map<String, String> pageViewTags;
        final ExitType exitType;
        final boolean debugMode;
        final boolean enableApmPlusLog;
        final boolean crashProtect;
        final boolean autoStart;

        private Config(Builder b) {
            aid = b.aid;
            token = b.token;
            channel = b.channel;
            dynamicParams = b.dynamicParams;
            customData = b.customData;
            pageViewTags = b.pageViewTags;
            exitType = b.exitType;
            debugMode = b.debugMode;
            enableApmPlusLog = b.enableApmPlusLog;
            crashProtect = b.crashProtect;
            autoStart = b.autoStart;
        }

        public static Builder app(String aid) {
            return new Builder(aid);
        }

        /** Ids read when a crash is written, so they are the current ones. */
        public interface IDynamicParams {
            String getUserId();

            String getDid();
        }

        public static final class Builder {
            private final String aid;
            private String token;
            private String channel;
            private IDynamicParams dynamicParams;
            private AttachUserData customData;
            private Map<String, String> pageViewTags;
            private ExitType exitType = ExitType.ALL;
            private boolean debugMode;
            private boolean enableApmPlusLog;
            private boolean crashProtect;
            private boolean autoStart;

            private Builder(String aid) {
                this.aid = aid;
            }

            public Builder token(String token) {
                this.token = token;
                return this;
            }

            public Builder channel(String channel) {
                this.channel = channel;
                return this;
            }

            public Builder dynamicParams(IDynamicParams params) {
                this.dynamicParams = params;
                return this;
            }

            public Builder customData(AttachUserData data) {
                this.customData = data;
                return this;
            }

            public Builder pageViewTags(Map<String, String> tags) {
                this.pageViewTags = tags;
                return this;
            }

            public Builder exitType(ExitType type) {
                this.exitType = type;
                return this;
            }

            public Builder debugMode(boolean debug) {
                this.debugMode = debug;
                return this;
            }

            public Builder enableApmPlusLog(boolean enable) {
                this.enableApmPlusLog = enable;
                return this;
            }

            public Builder crashProtect(boolean protect) {
                this.crashProtect = protect;
                return this;
            }

            public Builder autoStart(boolean start) {
                this.autoStart = start;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
