// Stand-in for the TCR SDK's TcrLogger (com.tencent.tcr.sdk.api.TcrLogger).
package com.tencent.tcr.sdk.api;

/** Receives the SDK's log lines once set with TcrSdk.setLogger. */
public interface TcrLogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
