/*
 * Runs a network proxy from the Proxy singleton inside an Android service, which start2 and stop
 * reach only through START_PROXY and STOP_PROXY intents. onCreate builds one HandlerThread, and
 * every proxy call is posted there so they run in order off the main thread. That includes
 * ProxyTask's init-and-start as well as stopProxy. State changes come back as an app-local
 * ACTION_CONNECT_STATE_CHANGE broadcast, which the static receiver turns into a net_proxy_state
 * tracking event.
 */
package com.obvivan.agent.capacity.vm.tencent.proxy;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.ConnectionState;
import com.tencent.tcr.OnConnectionStateChangedListener;
import com.tencent.tcr.Proxy;
import com.obvivan.agent.capacity.tracker.AgentTracker;
import com.obvivan.agent.capacity.vlog.VLOG;
import com.obvivan.agent.tools.KlCore;

public class ProxyService extends Service {
    /**
     * Set by ProxyTask after a successful init and never reset here, so a later start skips init
     * and only starts the proxy again.
     */
    public static boolean proxyInitialized = false;
    /**
     * Prevents registering stateReceiver twice. It stays false if registration throws, so the next
     * start2 tries again.
     */
    public static boolean receiverRegistered = false;

    public static final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras become empty strings so the tracker always gets both parameters.
            String state = intent.getStringExtra("state");
            String msg = intent.getStringExtra("msg");
            if (state == null) state = "";
            if (msg == null) msg = "";
            AgentTracker tracker = new AgentTracker("net_proxy_state");
            tracker.putParam(state, "state");
            tracker.putParam(msg, "msg");
            tracker.track();
        }
    };
    /**
     * The intent carries the relay JSON that the worker thread later hands to Proxy.init.
     * Exceptions are logged, not thrown, so callers get no signal of failure.
     */
    public static void start2(Context context, String relayInfoJson) {
        try {
            LogUtils.log(4, "ProxyService", "Starting proxy service");
            Intent serviceIntent = new Intent(context, ProxyService.class);
            serviceIntent.putExtra("relay_info_json", relayInfoJson);
            serviceIntent.setAction("com.tencent.tcr.proxy.action.START_PROXY");
            context.startService(serviceIntent);
            if (!receiverRegistered) {
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("ACTION_CONNECT_STATE_CHANGE");
                    // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. A
                    // registration failure is swallowed.
                    context.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    receiverRegistered = true;
                }catch (Exception ignored){}
            }
        }catch (Exception e) {
            VLOG.error("VmManager", "startProxy service err", true);
        }
    }

    /**
     * Stops by sending a STOP_PROXY intent rather than stopping the service, so the proxy stops on
     * the worker thread while the service keeps running.
     */
    public static void stop(Context context) {
        try {
            LogUtils.log(4, "ProxyService", "Stopping proxy service");
            Intent serviceIntent = new Intent(context, ProxyService.class);
            serviceIntent.setAction("com.tencent.tcr.proxy.action.STOP_PROXY");
            context.startService(serviceIntent);
        }catch (Exception e) {
            VLOG.error("VmManager", "startProxy service err", true);
        }
    }

    public HandlerThread workerThread;
    public Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log(4, "ProxyService", "onCreate: initializing service");
        workerThread = new HandlerThread("ProxyServiceThread");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        LogUtils.log(4, "ProxyService", "Service is being destroyed. Stopping proxy and quitting handler thread.");
        // stopProxy is posted before quitSafely, which still runs messages already due, so the
        // stop runs before the thread ends.
        handler.post(() -> Proxy.getInstance().stopProxy());
        workerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart can deliver, is only logged and starts nothing.
        String action = intent != null ? intent.getAction() : "null intent";
        LogUtils.log(4, "ProxyService", "onStartCommand received: " + action);

        if (intent != null) {
            if ("com.tencent.tcr.proxy.action.START_PROXY".equals(action)) {
                String relayJson = intent.getStringExtra("relay_info_json");
                handler.post(new ProxyTask(this, relayJson));
            } else if ("com.tencent.tcr.proxy.action.STOP_PROXY".equals(action)) {
                handler.post(() -> Proxy.getInstance().stopProxy());
            }
        }
        // START_STICKY has the system recreate the service after its process is killed, passing a
        // null intent.
        return Service.START_STICKY;
    }

    public static class ConnectionStateChangedListener implements OnConnectionStateChangedListener {

        public ConnectionStateChangedListener() {
        }

        @Override
        public void onConnectionStateChanged(ConnectionState connectionState, String s) {
            try {
                Intent intent = new Intent("ACTION_CONNECT_STATE_CHANGE");
                intent.putExtra("state", connectionState.getDescription());
                intent.putExtra("msg", s);
                Context appContext = KlCore.getAppContext();
                // Setting the package keeps delivery inside this app, matching the not-exported
                // receiver.
                intent.setPackage(appContext.getPackageName());
                appContext.sendBroadcast(intent);
            }catch (Exception e) {

            }

        }
    }
}
