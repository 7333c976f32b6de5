/*
 * Callback receiving a proxy id and its new connection state text.
 */
package gartaren;

public interface ConnectionStateCallback {
    void onConnectionStateChanged(long proxyId, String state);
}
