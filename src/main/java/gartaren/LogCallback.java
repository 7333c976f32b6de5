/*
 * Callback receiving log message text tagged with its proxy id.
 */
package gartaren;

public interface LogCallback {
    void onLog(long proxyId, String message);
}
