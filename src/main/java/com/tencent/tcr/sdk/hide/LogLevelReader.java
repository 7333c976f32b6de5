/*
 * Maps the system property log.tag.tcr.log-level, read through PropertyUtils with a null default,
 * to an android.util.Log level: exactly V, D, I, W or E select that level, while a missing,
 * lowercase or other value gives INFO.
 */
package com.tencent.tcr.sdk.hide;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.utils.PropertyUtils;

/**
 * 读取日志级别
 */
public class LogLevelReader {

    public static int getLogLevel() {

        String result = PropertyUtils.get("log.tag.tcr.log-level", null);
        if (TextUtils.equals(result, "V")) {

            return Log.VERBOSE;
        } else if (TextUtils.equals(result, "D")) {

            return Log.DEBUG;

        } else if (TextUtils.equals(result, "I")) {

            return Log.INFO;

        } else if (TextUtils.equals(result, "W")) {

            return Log.WARN;

        } else if (TextUtils.equals(result, "E")) {

            return Log.ERROR;
        }
        return Log.INFO;
    }

}
