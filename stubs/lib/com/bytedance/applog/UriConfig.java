// Stand-in for ByteDance AppLog (Volcano Engine analytics SDK): the report addresses, under the short names the app's code uses.
package com.bytedance.applog;

/**
 * The service addresses AppLog would report to. The stand-in sends nothing, so they are only
 * kept: a register, b update, c alert check, d app log (several), e log settings, f A/B config,
 * g profile, h ALink data, i attribution data, j id bind.
 */
public class UriConfig {
    public String a;
    public String b;
    public String c;
    public String[] d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;

    /** Fields as in UriConfig; a() builds the config. */
    public static class Builder {
        public String a;
        public String b;
        public String c;
        public String[] d;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i;
        public String j;

        public UriConfig a() {
            UriConfig config = new UriConfig();
            config.a = a;
            config.b = b;
            config.c = c;
            config.d = d;
            config.e = e;
            config.f = f;
            config.g = g;
            config.h = h;
            config.i = i;
            config.j = j;
            return config;
        }
    }
}
