// Stand-in for NetEase Qiyu customer service (its NIM base): the callback of an asynchronous request.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
