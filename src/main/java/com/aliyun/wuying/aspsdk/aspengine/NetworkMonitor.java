/*
 * Holds the network state shared with NetworkMonitorCallback: tracked Wi-Fi and cellular networks
 * keyed by network handle, the listeners to notify, and the ConnectivityManager with its callback.
 * The callback fills and drains networkInfos and calls each NetworkListener, while logNetworks
 * writes the current map to the debug log. NetworkInfo.toString renders one network with its type
 * and IPv4 interfaces.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.ArrayList;
import java.util.HashMap;

public class NetworkMonitor {

    public enum NetworkType {
        NETWORK_UNKNOWN,
        NETWORK_WIFI,
        NETWORK_CELLULAR
    }

    /**
     * Both methods are empty by default, so a subclass overrides only the events it needs.
     */
    public static class NetworkListener {
        public void onNetworkAvailable(NetworkInfo networkInfo) {}
        public void onNetworkLost(NetworkInfo networkInfo) {}
    }

    public static class InterfaceInfo {
        public String name;
        public String ipv4Address;
    }

    public static class NetworkInfo {
        public NetworkType type;
        public ArrayList<InterfaceInfo> interfaces;
        public Network network;

        @Override
        public final String toString() {
            // Needs network, type and interfaces to be non-null: network.toString(), the switch on
            // type and the loop over interfaces each fail on null.
            StringBuilder sb = new StringBuilder();
            sb.append("Network:");
            sb.append(network.toString());
            sb.append(" ");
            sb.append("Type:");
            switch (type) {
                case NETWORK_WIFI:
                    sb.append("Wi-Fi");
                    break;
                case NETWORK_CELLULAR:
                    sb.append("CELLULAR");
                    break;
                // NETWORK_UNKNOWN reaches this branch.
                default:
                    sb.append("Unknown Type");
            }
            for (InterfaceInfo interfaceInfo: interfaces) {
                sb.append(" {Interface Name:");
                sb.append(interfaceInfo.name);
                sb.append(" IPv4 Address:");
                sb.append(interfaceInfo.ipv4Address);
                sb.append("}");
            }
            return sb.toString();
        }
    }

    /**
     * Keyed by Network.getNetworkHandle(); NetworkMonitorCallback adds entries in onAvailable and
     * removes them in onLost, and both dereference this map without a null check.
     */
    public HashMap<Long, NetworkInfo> networkInfos;
    /**
     * Iterated on every network gain or loss, so it must be non-null before any callback arrives.
     */
    public ArrayList<NetworkListener> listeners;
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback callback;

    public static void logNetworks(NetworkMonitor networkMonitor) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("current network ");
        for(NetworkInfo networkInfo: networkMonitor.networkInfos.values()) {
            logBuilder.append(networkInfo.toString());
            logBuilder.append(" ");
        }
        // trim drops the space after the last network; with no networks the logged line is just
        // "current network".
        android.util.Log.d("NetworkMonitor", logBuilder.toString().trim());
    }
}
