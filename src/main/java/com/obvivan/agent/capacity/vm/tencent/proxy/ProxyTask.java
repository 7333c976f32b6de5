/*
 * Runnable with two modes, chosen by which constructor built it. Mode 0, posted by ProxyService on
 * its worker thread, initializes the Proxy singleton from the relay JSON once, then registers the
 * state listener and starts the proxy. Mode 1 shows the payload as a centred toast with a custom
 * layout.
 */
package com.obvivan.agent.capacity.vm.tencent.proxy;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.Proxy;
import com.obvivan.agent.R;
import com.obvivan.agent.capacity.vlog.VLOG;
import com.obvivan.agent.tools.KlCore;

public final class ProxyTask implements Runnable {
    public final int mode;
    public final String payload;

    /**
     * The service argument only selects mode 0 and is not stored.
     */
    public ProxyTask(ProxyService service, String payload) {
        this.mode = 0;
        this.payload = payload;
    }

    public ProxyTask(String payload) {
        this.mode = 1;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String payload = this.payload;

        switch (this.mode) {
            case 0:

                boolean proxyInitialized = ProxyService.proxyInitialized;
                // Init runs only when a payload exists and no earlier init succeeded. A failed
                // init leaves the flag false, so a later START_PROXY tries again.
                if (payload != null && !ProxyService.proxyInitialized) {
                    boolean initResult = Proxy.getInstance().init(payload);
                    if (initResult) {
                        VLOG.info("VmManager", "PROXY_INIT_SUCCESS", true);
                        ProxyService.proxyInitialized = true;
                    }
                }

                // This test reads the shared flag, so even with a null payload an earlier
                // successful init lets the proxy start again.
                if (ProxyService.proxyInitialized) {
                    Proxy.getInstance().setOnConnectionStateChangedListener(new ProxyService.ConnectionStateChangedListener());
                    Proxy.getInstance().startProxy();
                    LogUtils.log(4, "ProxyService", "Proxy started successfully");
                } else {
                    LogUtils.error("ProxyService", "No relay info found in SharedPreferences");
                }
                break;
            default:
                Context context = KlCore.getAppContext();
                // The toast is made with empty text only to carry the inflated view and the
                // gravity set below.
                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                LayoutInflater inflater = LayoutInflater.from(context);
                View toastView = inflater.inflate(R.layout.tencent_toast_layout, null);
                ((AppCompatTextView) toastView.findViewById(R.id.toast_message)).setText(payload);
                toast.setView(toastView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }
}
