/*
 * Prepares a local WebRTC session description for sending. buildSessionJson packs the SDP with
 * SDK, device and session-config fields into a JSON string, and escapeNewlines turns the line
 * breaks in a string into backslash escapes.
 */
package com.tencent.tcr.sdk.plugin.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.sdk.api.TcrSessionConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.twebrtc.SessionDescription;

public class SdpUtils {
    /**
     * Line feeds are replaced first and then carriage returns, so a CR LF pair becomes the four
     * characters backslash, r, backslash, n.
     */
    public static String escapeNewlines(String sdp) {
        if (sdp.contains("\n")) {
            sdp = sdp.replace("\n", "\\n");
        }
        if (sdp.contains("\r")) {
            sdp = sdp.replace("\r", "\\r");
        }
        return sdp;
    }

    public static String buildSessionJson(SessionDescription localDescription, @NonNull TcrSessionConfig config) {
        final String sdp = localDescription.description;

        JSONObject jsonObject = new JSONObject();
        JSONObject deviceInfoObject = new JSONObject();
        final String client_cpu = PropertyUtils.get("ro.board.platform", Build.BOARD);

        try {
            jsonObject.put("sdkType", "Android");
            jsonObject.put("type", localDescription.type);
            jsonObject.put("sdp", sdp);
            jsonObject.put("sdkVersion", "3.25.1");
            // desktopResolution is sent only when the config value is non-empty.
            if (!TextUtils.isEmpty(config.remoteDesktopResolution)) {
                jsonObject.put("desktopResolution", config.remoteDesktopResolution);
            }
            deviceInfoObject.put("client_cpu", client_cpu);
            jsonObject.put("deviceInfo", deviceInfoObject);

            if (config.preferredCodecList != null) {
                JSONArray jsonArray = new JSONArray();
                for (TcrSessionConfig.VideoCodecType videoCodecType : config.preferredCodecList) {
                    // Null entries are skipped, and an empty result leaves out preferredCodecList
                    // entirely.
                    if (videoCodecType != null) {
                        jsonArray.put(videoCodecType.toString());
                    }
                }
                if (jsonArray.length() > 0) {
                    jsonObject.put("preferredCodecList", jsonArray);
                }
            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked with only its message, so the original exception
            // is not attached as the cause.
            throw new RuntimeException("getClientSession failed:" + e.getMessage());
        }

        return jsonObject.toString();
    }
}
