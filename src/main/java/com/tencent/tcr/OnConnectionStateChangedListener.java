/*
 * Callback that receives each connection state change together with its message.
 */
package com.tencent.tcr;

public interface OnConnectionStateChangedListener {
    void onConnectionStateChanged(ConnectionState state, String message);
}
