/*
 * Session description returned by the cloud side, mapped from JSON by Gson. parse and
 * parseBase64ServerSession return a session only when it passes isValid; otherwise they return
 * null. getServerIp chooses between the source and server addresses. The nested config objects are
 * filled directly from matching JSON keys.
 */
package com.tencent.tcr.sdk.plugin.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.data.ScreenConfig;
import com.tencent.tcr.sdk.plugin.utils.CharsetConstants;
import com.tencent.tcr.sdk.plugin.utils.JsonUtils;

/**
 * 云端会话信息
 *
 * @see #parse
 */
public class ServerSession {
    private static final String TAG = "ServerSession";

    public static final int SERVER_ANSWER_CODE_OK = 0;
    public static final int SERVER_ANSWER_CODE_BUSY = 1;

    /**
     * 默认端口号
     */
    @SerializedName("server_port")
    public String serverPort = "7392";

    @SerializedName("sdp")
    public String sdp;

    @SerializedName("type")
    public String type;

    /**
     * 云端实例的平台
     */
    @SerializedName("plat")
    public String platform;

    @SerializedName("server_ip")
    public String serverIp;

    @SerializedName("ReverseProxyAddr")
    public String ReverseProxyAddr;

    @SerializedName("user_ip")
    public String userIp;

    @SerializedName("user_distance_km")
    public String userDistance;

    @SerializedName("source_server_ip")
    public String sourceIp;

    @SerializedName("host_user_id")
    public String hostUserID;

    @SerializedName("app_id")
    public long appId;

    @SerializedName("game_id")
    public String gameID;

    @SerializedName("region")
    public String region;

    /**
     * 错误码
     *
     * @see ServerSession#SERVER_ANSWER_CODE_OK
     * @see ServerSession#SERVER_ANSWER_CODE_BUSY
     */
    @SerializedName("code")
    public int code = -1;

    @SerializedName("retcode")
    public int codeOnlyForReconnection;

    @SerializedName("message")
    public String message;

    @SerializedName("request_id")
    public String requestID;

    @SerializedName("user_id")
    public String userID;

    @SerializedName("input_seat")
    public int inputSeat;

    @SerializedName("role")
    public String role;

    @SerializedName("instance_type")
    public String instanceType;

    /**
     * 打点上报的key
     */
    @SerializedName("metric_key")
    public String metricKey;

    @SerializedName("screen_config")
    public ScreenConfig screenConfig;

    @SerializedName("video")
    public VideoResolution videoResolution;

    /**
     * 串流服务端信息
     */
    @SerializedName("server_version")
    public String serverVersion;

    @SerializedName("sdk_config")
    public SdkConfig sdkConfig;

    /**
     * Kept as a raw JSON tree, because its structure is not mapped to a class here.
     */
    @SerializedName("game_config")
    public JsonElement gameConfig;

    @SerializedName("plan")
    public String plan;

    @SerializedName("plan_meta")
    public PlanMeta planMeta;

    /**
     * Valid means code is OK, retcode is 0, and an SDP is present. A busy reply (code 1) or an
     * empty sdp makes it invalid.
     */
    private boolean isValid() {
        return this.code == SERVER_ANSWER_CODE_OK
                && this.codeOnlyForReconnection == 0
                && !TextUtils.isEmpty(this.sdp);
    }

    /**
     * 将服务器返回的一串json字符串解析成对象格式
     */
    public static ServerSession parse(String gson) {
        ServerSession session = JsonUtils.fromJson(gson, ServerSession.class, true);
        if (session == null) {
            LogUtils.b(5, TAG, "parse() fromJson fail.");
            return null;
        }

        if (!session.isValid()) {
            LogUtils.a(TAG, "parse() session !valid. session=" + session);
            return null;
        }

        return session;
    }

    /**
     * Checks that the input has Base64 shape before decoding, then passes the UTF-8 text to parse.
     * A null or empty input, or a non-Base64 one, gives null.
     */
    public static ServerSession parseBase64ServerSession(String serverSessionBase64Raw) {
        // Accepts whole groups of four characters, optionally ending in one group padded with "="
        // or "==". For example, a 12-character unpadded string matches, but a 6-character unpadded
        // one does not.
        String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$";
        if (TextUtils.isEmpty(serverSessionBase64Raw) || !serverSessionBase64Raw.matches(regex)) {
            LogUtils.b(3, TAG, "serverSession not base64 encoded, length:"
                    + (serverSessionBase64Raw == null ? 0 : serverSessionBase64Raw.length()));
            return null;
        }

        // NO_WRAP decoding does not expect line breaks, which the regex has already excluded.
        String serverSessionRaw = new String(Base64.decode(serverSessionBase64Raw, Base64.NO_WRAP), CharsetConstants.UTF_8);
        // the raw session may carry the access token, so only its length is logged
        LogUtils.b(3, TAG, "serverSession length:" + serverSessionRaw.length());
        return parse(serverSessionRaw);
    }

    public String getOcIp() {
        return serverIp;
    }

    /**
     * Returns sourceIp when it is non-empty and differs from serverIp; otherwise returns serverIp.
     * For example, source A and server B give A, and an empty source gives B.
     */
    public String getServerIp() {
        return (!TextUtils.isEmpty(sourceIp) && !TextUtils.equals(sourceIp, serverIp))
                ? sourceIp : serverIp;
    }

    public boolean isTcrJ() {
        // This is an exact, case-sensitive match on the plan string; a null plan gives false.
        return TextUtils.equals(plan, "MobilePlanJetson");
    }

    @Override
    public String toString() {
        return "ServerSession{" +
                "type='" + type + '\'' +
                ", sdp='" + sdp + '\'' +
                ", platform='" + platform + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", serverPort='" + serverPort + '\'' +
                ", userIp='" + userIp + '\'' +
                ", userDistance='" + userDistance + '\'' +
                ", sourceIp='" + sourceIp + '\'' +
                ", hostUserID='" + hostUserID + '\'' +
                ", appId=" + appId +
                ", serverVersion='" + serverVersion + '\'' +
                ", gameID='" + gameID + '\'' +
                ", region='" + region + '\'' +
                ", code=" + code +
                ", codeOnlyForReconnection=" + codeOnlyForReconnection +
                ", message='" + message + '\'' +
                ", requestID='" + requestID + '\'' +
                ", userID='" + userID + '\'' +
                ", inputSeat=" + inputSeat +
                ", role='" + role + '\'' +
                ", instanceType='" + instanceType + '\'' +
                ", metricKey='" + metricKey + '\'' +
                ", screenConfig=" + screenConfig +
                ", videoResolution=" + videoResolution +
                ", sdkConfig=" + sdkConfig +
                ", gameConfig=" + gameConfig +
                ", plan='" + plan + '\'' +
                ", planMeta=" + planMeta +
                '}';
    }
}
