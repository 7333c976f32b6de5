/*
 * Extends Volley's StringRequest so that a 302 answer is followed instead of reported. The wrapped
 * error listener asks handleRedirect to queue a new request for the Location URL, and it passes
 * the error to the caller's listener only when no redirect is taken. Follow-up requests reuse the
 * same queue, method and listeners, so a chain of redirects is followed the same way.
 */
package com.tencent.tcr.sdk.plugin.network;

import androidx.annotation.NonNull;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.component.utils.LogUtils;

import java.util.List;
import java.util.Locale;

public class RedirectStringRequest extends StringRequest {
    public RedirectStringRequest(@NonNull final RequestQueue queue, final int method, final String url, final Response.Listener<String> listener, @NonNull final Response.ErrorListener errorListener) {
        super(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                if (!handleRedirect(queue, method, error.networkResponse, url, listener, errorListener)) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
        // Keeps this request out of Volley's response cache.
        setShouldCache(false);
    }

    /**
     * Returns true only when a 302 response carries a Location header and a request for that URL
     * was queued; a null response, another status or missing headers give false.
     */
    public static boolean handleRedirect(RequestQueue queue, int method, NetworkResponse networkResponse, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (networkResponse == null) {
            return false;
        }
        if (networkResponse.statusCode == 302) {
            List<Header> headers = networkResponse.allHeaders;
            if (headers == null) {
                return false;
            }
            for (Header header : headers) {
                // The header name is matched without regard to case.
                if ("Location".equalsIgnoreCase(header.getName())) {
                    String newUrl = header.getValue();
                    LogUtils.log(3, "RedirectStringRequest", String.format(Locale.ENGLISH, "redirect to:%s old url:%s ", newUrl, url));
                    queue.add(new RedirectStringRequest(queue, method, newUrl, listener, errorListener));
                    return true;
                }
            }
        }
        return false;
    }
}
