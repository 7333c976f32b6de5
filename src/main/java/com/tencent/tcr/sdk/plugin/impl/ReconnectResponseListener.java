/*
 * Success half of the reconnect request. onResponse checks the body step by step: it must be
 * non-empty, parse as ReconnectResp, carry code 0 and contain a serverSession that parses. The
 * first step that fails is reported through onReconnectFailure2 with a reason string. When every
 * check passes, the server's SDP is applied to the peer connection as the remote ANSWER.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.bean.ReconnectResp;
import com.tencent.tcr.sdk.plugin.bean.ServerSession;
import com.tencent.tcr.sdk.plugin.manager.TcrReporter;
import com.tencent.tcr.sdk.plugin.utils.JsonUtils;
import com.tencent.tcr.sdk.plugin.utils.SdpUtils;

import org.twebrtc.SessionDescription;

public class ReconnectResponseListener implements Response.Listener<String> {
    private static final String TAG = "TcrSessionImpl";

    public final TcrSessionImpl session;

    public ReconnectResponseListener(TcrSessionImpl session) {
        this.session = session;
    }

    @Override
    public void onResponse(String response) {
        // A true result from the session's state check drops the response without reporting a
        // failure.
        if (this.session.checkStateDuringReconnection2("requestReconnect() onResponse()")) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            LogUtils.e(TAG, "requestReconnect() onResponse() response is empty.");
            session.onReconnectFailure2("requestReconnect() response empty.");
            return;
        }
        String logContent = "requestReconnect() onResponse() response=" + response;
        LogUtils.log(Log.INFO, TAG, logContent);
        // The raw response is also sent to the reporter, so it shows up in uploaded logs.
        TcrReporter.Holder.INSTANCE.reportLog(logContent);     //日志上传
        ReconnectResp resp = JsonUtils.fromJson(response, ReconnectResp.class,
                true);
        if (resp == null) {
            LogUtils.log(Log.WARN, TAG,
                    "requestReconnect() onResponse() ReconnectResp fromJson fail.");
            session.onReconnectFailure2("requestReconnect() resp=null.");
            return;
        }
        // Any non-zero code counts as failure; for example, code 5 gives the reason
        // "requestReconnect() resp.code=5".
        if (resp.code != 0) {
            LogUtils.log(Log.WARN, TAG,
                    "requestReconnect() onResponse() resp.code=" + resp.code);
            session.onReconnectFailure2("requestReconnect() resp.code=" + resp.code);
            return;
        }

        final ServerSession serverSessionObj = ServerSession.parse(resp.serverSession);
        if (serverSessionObj == null) {
            LogUtils.log(Log.WARN, TAG,
                    "requestReconnect() onResponse() serverSession parse fail");
            session.onReconnectFailure2("requestReconnect() serverSessionObj=null");
            return;
        }
        // Newlines are escaped so the multi-line SDP fits into a single log entry.
        logContent = "reconnect set remote answer:" + SdpUtils.escapeNewlines(
                serverSessionObj.sdp);
        TcrReporter.Holder.INSTANCE.reportLog(logContent);
        // An ANSWER description completes an offer/answer exchange, so the peer connection must
        // already hold the matching local offer.
        session.peerConnectionClient
                        .setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER,
                                serverSessionObj.sdp));
    }

}
