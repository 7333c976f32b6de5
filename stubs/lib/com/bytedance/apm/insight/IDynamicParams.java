// Stand-in for ByteDance APM performance monitoring (APMPlus ApmInsight): the ids it asks the app for.
package com.bytedance.apm.insight;

public abstract class IDynamicParams {
    public abstract String getUserId();

    public abstract String getDid();

    public abstract String getUserUniqueID();

    public abstract String getAbSdkVersion();

    public abstract String getSsid();
}
