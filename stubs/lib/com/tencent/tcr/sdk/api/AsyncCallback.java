// Stand-in for the TCR SDK's AsyncCallback (com.tencent.tcr.sdk.api.AsyncCallback).
package com.tencent.tcr.sdk.api;

/** Result of an SDK call, delivered on the main thread. */
public interface AsyncCallback<T> {
    void onSuccess(T response);

    void onFailure(int errorCode, String errorMsg);
}
