/*
 * Sets the playback volume of one remote audio track, found by running a key predicate such as
 * TrackIdMatcher over the client's remoteAudioTracks map.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.utils.MapUtils;

import java.util.Map;

import org.twebrtc.AudioTrack;

public class SetRemoteAudioVolumeTask implements Runnable {
  public final PeerConnectionClient peerConnection;
  public final MapUtils.KeyPredicate matcher;
  public final float volume;

  public SetRemoteAudioVolumeTask(PeerConnectionClient peerConnection, MapUtils.KeyPredicate matcher, float volume) {
    this.peerConnection = peerConnection;
    this.matcher = matcher;
    this.volume = volume;
  }

  @Override
  public void run() {
    PeerConnectionClient pc = peerConnection;
    if (pc.hasStop) {
      LogUtils.log(Log.WARN, "PeerConnectionClient", "setRemoteAudioPlayVolumeInner() mHasStop");
      return;
    }
    // Keys are cast to String and values to AudioTrack, so the map must hold those types; when
    // nothing matches, only a warning is logged.
    Map.Entry entry = MapUtils.findEntry(pc.remoteAudioTracks, matcher);
    if (entry == null) {
      LogUtils.log(Log.WARN, "PeerConnectionClient", "setRemoteAudioPlayVolumeInner() entry not found");
      return;
    }
    // The volume reaches AudioTrack.setVolume unchanged, with no range check here.
    LogUtils.log(Log.DEBUG, "PeerConnectionClient",
        "setRemoteAudioPlayVolumeInner() trackId=" + (String) entry.getKey() + " volume=" + volume);
    ((AudioTrack) entry.getValue()).setVolume(volume);
  }
}
