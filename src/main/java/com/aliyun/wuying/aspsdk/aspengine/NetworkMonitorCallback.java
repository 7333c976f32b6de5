/*
 * Feeds NetworkMonitor from ConnectivityManager callbacks. onAvailable admits only Wi-Fi or
 * cellular networks with at least one IPv4 link address, stores the built info under the network
 * handle, logs the map and notifies every listener. onLost removes a tracked network and notifies
 * listeners with its stored info, and it ignores networks that were never stored. Both callbacks
 * read the monitor's connectivityManager, networkInfos and listeners, so these must be set before
 * the callbacks run.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;

class NetworkMonitorCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkMonitorCallback(NetworkMonitor networkMonitor) {
        // The monitor is shared, so updates made here are visible to anyone reading that
        // NetworkMonitor.
        monitor = networkMonitor;
    }

    // Builds the info of a Wi-Fi or cellular network with its IPv4 interfaces, or null if there is none
    private static NetworkMonitor.NetworkInfo getNetworkInfo(ConnectivityManager connectivityManager, Network network) {
        // Defaults are set before any check, but every rejection below returns null, so a partly
        // filled object is never handed back.
        NetworkMonitor.NetworkInfo networkInfo = new NetworkMonitor.NetworkInfo();
        networkInfo.type = NetworkMonitor.NetworkType.NETWORK_UNKNOWN;
        networkInfo.interfaces = new ArrayList<>();
        networkInfo.network = network;
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return null;
        }
        // Wi-Fi is tested first, so a network reporting both transports is typed as Wi-Fi.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkInfo.type = NetworkMonitor.NetworkType.NETWORK_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkInfo.type = NetworkMonitor.NetworkType.NETWORK_CELLULAR;
        } else {
            return null;
        }
        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
        if (linkProperties == null) {
            return null;
        }
        // Each link address is examined in turn; a link with one IPv6 and two IPv4 addresses
        // yields two interface entries.
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress address = linkAddress.getAddress();
            if (address instanceof Inet4Address) {
                NetworkMonitor.InterfaceInfo interfaceInfo = new NetworkMonitor.InterfaceInfo();
                // The name comes from the link, not the address, so all entries of one network
                // share the same interface name.
                interfaceInfo.name = linkProperties.getInterfaceName();
                interfaceInfo.ipv4Address = address.getHostAddress();
                networkInfo.interfaces.add(interfaceInfo);
            }
        }
        // A network whose addresses are all IPv6 is rejected here even though its transport
        // qualified.
        if (networkInfo.interfaces.isEmpty()) {
            Log.i("NetworkMonitor", "getNetworkInfo error, can't find ipv4 interface");
            return null;
        }
        return networkInfo;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkMonitor networkMonitor = monitor;
        NetworkCapabilities capabilities = networkMonitor.connectivityManager.getNetworkCapabilities(network);
        // Filters out networks with no capabilities, or with neither Wi-Fi nor cellular transport,
        // before any info is built.
        if (capabilities == null
                || !(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
            return;
        }
        NetworkMonitor.NetworkInfo networkNetworkInfo = getNetworkInfo(networkMonitor.connectivityManager, network);
        if(null == networkNetworkInfo) {
            return;
        }
        Log.d("NetworkMonitor", "onAvailable network: " + networkNetworkInfo.toString());
        // put replaces an earlier entry for the same handle, so a repeated onAvailable for one
        // network refreshes its info instead of adding a second entry.
        networkMonitor.networkInfos.put(network.getNetworkHandle(), networkNetworkInfo);
        NetworkMonitor.logNetworks(networkMonitor);
        // Listeners run after the map is updated, so a listener that reads networkInfos already
        // sees the new network.
        for(NetworkMonitor.NetworkListener l: networkMonitor.listeners) {
            l.onNetworkAvailable(networkNetworkInfo);
        }
    }

    @Override
    public final void onLost(Network network) {
        NetworkMonitor networkMonitor = monitor;
        // A network filtered out in onAvailable has no entry, so its loss triggers no log or
        // listener call.
        NetworkMonitor.NetworkInfo networkInfo = networkMonitor.networkInfos.get(network.getNetworkHandle());
        if (networkInfo != null) {
            android.util.Log.d("NetworkMonitor", "onLost network: " + networkInfo.toString());
            // Removed before listeners run, so they see the map without the lost network while
            // still receiving its last stored info.
            networkMonitor.networkInfos.remove(network.getNetworkHandle());
            NetworkMonitor.logNetworks(networkMonitor);
            for(NetworkMonitor.NetworkListener l: networkMonitor.listeners) {
                l.onNetworkLost(networkInfo);
            }
        }
    }
}
