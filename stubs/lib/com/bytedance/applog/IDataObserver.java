// Stand-in for ByteDance AppLog (Volcano Engine analytics SDK): the observer of device ids and remote config.
package com.bytedance.applog;

import org.json.JSONObject;

/**
 * Told about AppLog's ids and remote configs. The stand-in has no server: onIdLoaded is called
 * once the ids are loaded or created at init, then onRemoteAbConfigGet when the A/B setting
 * (AppLogInstance.AB_PROPERTY) gives values.
 */
public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);

    void onAbVidsChange(String vids, String extVids);

    void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid,
            String oldSsid, String newSsid);
}
