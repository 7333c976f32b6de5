/*
 * Handles the reply to a reconnect request. It first asks the session whether the reconnect is
 * still current, then parses the JSON into a ReconnectRespJetson. When errCode is 0, it applies
 * the returned SDP as the remote answer on the session's peer connection. Each failure path
 * reports its own message through onReconnectFailure2 and stops: a null body, a parse failure, or
 * a nonzero errCode. The ServerSession passed in is updated in place with the answer SDP.
 */
package com.tencent.tcr.sdk.plugin.impl;

import com.android.volley.Response;
import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.bean.ReconnectRespJetson;
import com.tencent.tcr.sdk.plugin.bean.ServerSession;
import com.tencent.tcr.sdk.plugin.manager.TcrReporter;
import com.tencent.tcr.sdk.plugin.utils.JsonUtils;
import com.tencent.tcr.sdk.plugin.utils.SdpUtils;

import org.json.JSONObject;
import org.twebrtc.SessionDescription;

public class ReconnectResponseListener2 implements Response.Listener<JSONObject> {

    public final TcrSessionImpl session;
    public final ServerSession serverSession;

    public ReconnectResponseListener2(TcrSessionImpl session, ServerSession serverSession) {
        this.session = session;
        this.serverSession = serverSession;
    }

    @Override
    public void onResponse(JSONObject response) {
        // When this check returns true, the reply is dropped entirely: no failure is reported and
        // the peer connection is not touched.
        if (session.checkStateDuringReconnection2("requestReconnectJetson() onResponse()")) {
            return;
        }
        if (response == null) {
            LogUtils.e("TcrSessionImpl", "requestReconnectJetson() onResponse() response=null");
            String errorMsg = "requestReconnectJetson() onResponse() response=null";
            session.onReconnectFailure2(errorMsg);
            return;
        }
        LogUtils.log(4, "TcrSessionImpl", "requestReconnectJetson() onResponse() response=" + response);
        // A null result from fromJson is treated as a parse failure. The boolean argument is
        // passed as true.
        ReconnectRespJetson resp = JsonUtils.fromJson(response.toString(), ReconnectRespJetson.class, true);
        if (resp == null) {
            LogUtils.e("TcrSessionImpl", "requestReconnectJetson() onResponse() ReconnectRespJetson fromJson fail.");
            String errorMsg = "requestReconnectJetson() onResponse() resp=null";
            session.onReconnectFailure2(errorMsg);
            return;
        }
        // Any nonzero errCode, for example 1, fails the reconnect. remoteSdp is read only after
        // this check passes.
        if (resp.errCode != 0) {
            LogUtils.log(5, "TcrSessionImpl", "requestReconnectJetson() onResponse() resp.errCode=" + resp.errCode);
            String errorMsg = "requestReconnectJetson() onResponse() resp.errCode=" + resp.errCode;
            session.onReconnectFailure2(errorMsg);
            return;
        }

        // Stores the answer on serverSession first, so the log line, the report and the
        // SessionDescription all use the same string.
        serverSession.sdp = resp.remoteSdp.sdp;
        String logLine = "jetson reconnect set remote answer:" + SdpUtils.escapeNewlines(serverSession.sdp);
        LogUtils.log(3, "TcrSessionImpl[SDP]", logLine);
        TcrReporter.InstanceHolder.INSTANCE.reportLog(logLine);
        // Typed as ANSWER because the server's SDP replies to an offer made by this side.
        session.peerConnectionClient.setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, serverSession.sdp));
    }
}
