// Stand-in for ByteDance APM crash monitoring (APMPlus MonitorCrash): extra data attached to a crash report.
package com.apm.insight;

import java.util.Map;

public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType crashType);
}
