/*
 * Logs a failed reconnect request and puts the shared session back into PENDING_RECONNECT, the
 * only state in which ReconnectTask will rebuild the connection.
 */
package com.tencent.tcr.sdk.plugin.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.component.utils.LogUtils;

public class ReconnectErrorListener2 implements Response.ErrorListener {


    public final TcrSessionImpl session;

    public ReconnectErrorListener2(TcrSessionImpl session) {
        this.session = session;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.log(5, "TcrSessionImpl", "requestReconnectJetson() onErrorResponse() error=" + error);
        session.state = TcrSessionImpl.SessionState.PENDING_RECONNECT;
    }
}
