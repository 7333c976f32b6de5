// Stand-in for ByteDance APM crash monitoring (APMPlus MonitorCrash): the kind of crash user data is asked for.
package com.apm.insight;

/** The stand-in only sees uncaught Java exceptions. */
public enum CrashType {
    JAVA
}
