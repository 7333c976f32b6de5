// Stand-in for ByteDance AppLog (Volcano Engine analytics SDK): the init config, under the short names the app's code uses.
package com.bytedance.applog;

/**
 * What AppLog.a.init takes. c is the logger (null: no log lines), e the report addresses, h the
 * SharedPreferences file the ids are kept in; the flags f, g, i and j are kept as set.
 */
public class InitConfig {
    final String appId;

    public ILogger c;
    public UriConfig e;
    public boolean f;
    public boolean g;
    public String h;
    public boolean i;
    public boolean j;

    public InitConfig(String appId) {
        this.appId = appId;
    }
}
