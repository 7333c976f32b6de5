// Stand-in for ByteDance APM performance monitoring (APMPlus ApmInsight): its start config.
package com.bytedance.apm.insight;

/** Made with builder()...build(); the values are only kept, nothing is reported. */
public final class ApmInsightInitConfig {
    final String aid;
    final String token;
    final String channel;
    final boolean debugMode;
    final IDynamicParams dynamicParams;
    final boolean logRecovery;
    final boolean localLog;

    private ApmInsightInitConfig(Builder b) {
        aid = b.aid;
        token = b.token;
        channel = b.channel;
        debugMode = b.debugMode;
        dynamicParams = b.dynamicParams;
        logRecovery = b.logRecovery;
        localLog = b.localLog;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String aid;
        private String token;
        private String channel;
        private boolean debugMode;
        private IDynamicParams dynamicParams;
        private boolean logRecovery;
        private boolean localLog;

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder debugMode(boolean debug) {
            this.debugMode = debug;
            return this;
        }

        public Builder setDynamicParams(IDynamicParams params) {
            this.dynamicParams = params;
            return this;
        }

        public Builder enableLogRecovery(boolean enable) {
            this.logRecovery = enable;
            return this;
        }

        public Builder enableAPMPlusLocalLog(boolean enable) {
            this.localLog = enable;
            return this;
        }

        public ApmInsightInitConfig build() {
            return new ApmInsightInitConfig(this);
        }
    }
}
