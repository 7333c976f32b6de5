// Stand-in for the TCR SDK's TcrSdk (com.tencent.tcr.sdk.api.TcrSdk): the tree's copy
// (src/main/java/com/tencent/tcr/sdk/api/TcrSdk.java) needs the SDK's plugin (TcrSdkPlugin, loaded by
// reflection, with native WebRTC) and its log-file internals. This one is built instead; its sessions
// are com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl and its views draw a placeholder.
package com.tencent.tcr.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl;

/** Entry point of the cloud phone SDK: init once, then create sessions and their render views. */
public class TcrSdk {

    public static final String TAG = "TcrStandIn";

    private static final TcrSdk INSTANCE = new TcrSdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private TcrLogger logger;

    private TcrSdk() {
    }

    public static TcrSdk getInstance() {
        return INSTANCE;
    }

    /** Succeeds on the main thread; pluginUrl is not used, as no plugin is downloaded. */
    public synchronized void init(Context context, String pluginUrl, AsyncCallback<Void> callback) {
        initialized = true;
        log(Log.INFO, TAG, "init package=" + context.getApplicationContext().getPackageName());
        mainHandler.post(() -> callback.onSuccess(null));
    }

    /** Null until init has been called. */
    public TcrSession createTcrSession(TcrSessionConfig sessionConfig) {
        if (!initialized) {
            log(Log.WARN, TAG, "createTcrSession() failed, TcrSdk is not initialized");
            return null;
        }
        return new TcrSessionImpl(sessionConfig);
    }

    /** A view showing the session, which receives it as its render view. Null until init. */
    public TcrRenderView createTcrRenderView(Context context, TcrSession tcrSession,
            TcrRenderView.TcrRenderViewType renderViewType) {
        if (!initialized) {
            log(Log.WARN, TAG, "createTcrRenderView() failed, TcrSdk is not initialized");
            return null;
        }
        TcrRenderView view = new TcrRenderView(context, renderViewType);
        ((TcrSessionImpl) tcrSession).setRenderView(view);
        return view;
    }

    public void setLogger(TcrLogger logger) {
        this.logger = logger;
    }

    /** Writes to logcat and, when one is set, to the app's logger. */
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        TcrLogger l = logger;
        if (l == null) return;
        switch (priority) {
            case Log.VERBOSE:
                l.v(tag, msg);
                break;
            case Log.DEBUG:
                l.d(tag, msg);
                break;
            case Log.INFO:
                l.i(tag, msg);
                break;
            case Log.WARN:
                l.w(tag, msg);
                break;
            default:
                l.e(tag, msg);
                break;
        }
    }
}
