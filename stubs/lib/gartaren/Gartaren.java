// Stand-in for the TCR proxy's Go library binding (gartaren.Gartaren): the real one relays the app's
// traffic through the cloud phone's network in native code. This one keeps the profile and reports
// the connection states to the callbacks, carrying no traffic.
package gartaren;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Proxy manager: init with a base64 profile, then start and stop. */
public final class Gartaren {

    private static final long DISCONNECTED = 0;
    private static final long CONNECTING = 1;
    private static final long CONNECTED = 2;

    private static LogCallback logCallback;
    private static long logLevel;
    private static ConnectionStateCallback stateCallback;
    private static String profile;
    private static long state = DISCONNECTED;

    private Gartaren() {
    }

    public static synchronized void setLogCallback(LogCallback callback, long level) {
        logCallback = callback;
        logLevel = level;
    }

    public static synchronized void setConnectionStateCallback(ConnectionStateCallback callback) {
        stateCallback = callback;
    }

    /** Throws IllegalArgumentException when the profile is not base64. */
    public static synchronized void initProxyManager(String remoteTreeKey, String profileBase64) {
        profile = new String(Base64.decode(profileBase64, Base64.DEFAULT), StandardCharsets.UTF_8);
        log(4, "proxy manager initialized, profile " + profile.length() + " chars");
    }

    /** Moves to connecting, then connected; does nothing before init or when already connected. */
    public static synchronized void startProxy() {
        if (profile == null) {
            log(6, "startProxy before initProxyManager");
            return;
        }
        if (state == CONNECTED) return;
        setState(CONNECTING, "connecting");
        setState(CONNECTED, "connected");
    }

    public static synchronized void stopProxy() {
        if (state == DISCONNECTED) return;
        setState(DISCONNECTED, "stopped");
    }

    private static void setState(long newState, String message) {
        state = newState;
        log(4, "state " + newState + " " + message);
        if (stateCallback != null) stateCallback.onConnectionStateChanged(newState, message);
    }

    /** Levels as the proxy's: 2 trace, 3 debug, 4 info, 5 warn, 6 error. */
    private static void log(long level, String message) {
        if (logCallback != null && level >= logLevel) logCallback.onLog(level, message);
    }
}
