/*
 * Turns network monitor events into engine notifications.
 */
package com.aliyun.wuying.aspsdk.aspengine;

class NetworkChangeListener extends NetworkMonitor.NetworkListener {
    public final ASPEngine engine;

    public NetworkChangeListener(ASPEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onNetworkAvailable(NetworkMonitor.NetworkInfo networkInfo) {
        // Availability is reported as 1 and loss as 0; both go through the static
        // ASPEngine.notifyNetworkChange with this listener's engine.
        ASPEngine.notifyNetworkChange(this.engine, 1, networkInfo);
    }

    @Override
    public void onNetworkLost(NetworkMonitor.NetworkInfo networkInfo) {
        ASPEngine.notifyNetworkChange(this.engine, 0, networkInfo);
    }
}
