// Stand-in for ByteDance APM crash monitoring (APMPlus MonitorCrash): which process exits to report.
package com.apm.insight;

public enum ExitType {
    ALL
}
