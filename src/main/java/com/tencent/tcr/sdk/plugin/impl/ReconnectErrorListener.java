/*
 * Error half of the reconnect request: any Volley error is logged and moves the session back to
 * PENDING_RECONNECT, without calling the onReconnectFailure2 path used by the response listener.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.component.utils.LogUtils;

public class ReconnectErrorListener implements Response.ErrorListener {
    private static final String TAG = "TcrSessionImpl";

    public final TcrSessionImpl session;

    public ReconnectErrorListener(TcrSessionImpl session) {
        this.session = session;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 回到重连阶段
        LogUtils.log(Log.WARN, TAG, "requestReconnect() onErrorResponse() error=" + error);
        session.state = TcrSessionImpl.SessionState.PENDING_RECONNECT;
    }
}
