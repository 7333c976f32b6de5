/*
 * Wraps a string payload in a redirect-capable Volley request; the constructor passes queue,
 * method, URL and listeners to the parent and keeps the text for getBody.
 */
package com.tencent.tcr.sdk.plugin.impl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.tencent.tcr.sdk.plugin.network.RedirectStringRequest;
import com.tencent.tcr.sdk.plugin.utils.CharsetConstants;

/**
 * 带body数据的StringRequest
 */
public class BodyStringRequest extends RedirectStringRequest {
    public final String body;

    public BodyStringRequest(TcrSessionImpl session, RequestQueue requestQueue,
            int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener,
            String body
    ) {
        super(requestQueue, method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        // Encodes on every call with the shared default charset; body must be non-null by the time
        // the queue asks for it.
        return body.getBytes(CharsetConstants.DEFAULT_CHARSET);
    }
}
