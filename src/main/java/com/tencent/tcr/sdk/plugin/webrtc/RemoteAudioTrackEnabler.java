/*
 * Applies per-user enable flags to remote audio tracks. For each userId→Boolean entry, it looks up
 * that user's track in client.remoteAudioTracks and calls setEnabled on it. Once the client has
 * stopped nothing is applied, and users with no track are logged and skipped.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.utils.MapUtils;

import java.util.Map;
import java.util.Set;

import org.twebrtc.AudioTrack;

public class RemoteAudioTrackEnabler implements Runnable {
    public final PeerConnectionClient client;
    public final Map userEnabled;

    public RemoteAudioTrackEnabler(PeerConnectionClient peerConnectionClient, Map map) {
        this.client = peerConnectionClient;
        this.userEnabled = map;
    }

    @Override
    public void run() {
        PeerConnectionClient client = this.client;
        Map userEnabled = this.userEnabled;
        // Checked once before the loop, not again for each entry.
        if (client.mHasStop) {
            LogUtils.b(5, "PeerConnectionClient", "enableRemoteAudioTrackInner() mHasStop");
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) userEnabled.entrySet()) {
            String userId = (String) entry.getKey();
            // look up the remote audio track that belongs to this user
            Map.Entry trackEntry = MapUtils.findEntry(client.remoteAudioTracks, new UserTrackFilter(client, userId));
            if (trackEntry == null) {
                LogUtils.b(5, "PeerConnectionClient",
                        "enableRemoteAudioTrackInner() userId=" + userId + " track not found");
                continue;
            }
            // Unboxing throws NullPointerException for a null map value, and a non-Boolean value
            // throws ClassCastException.
            boolean enable = (Boolean) entry.getValue();
            ((AudioTrack) trackEntry.getValue()).setEnabled(enable);
            LogUtils.b(4, "PeerConnectionClient",
                    "enableRemoteAudioTrackInner() userId=" + userId + " enable=" + enable + " trackId="
                    + (String) trackEntry.getKey());
        }
    }
}
