/*
 * Matches remote audio map keys of the form "<prefix>|<trackId>A" against one track id, e.g. key
 * "s1|mic7A" matches trackId "mic7".
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import com.tencent.tcr.sdk.plugin.utils.MapUtils;

import java.util.regex.Pattern;

public class TrackIdMatcher implements MapUtils.KeyPredicate {
  public final String trackId;

  public TrackIdMatcher(PeerConnectionClient pc, String trackId) {
    this.trackId = trackId;
  }

  @Override
  public boolean test(Object key) {
    String regex = ".*[|].*A";
    // Pattern.matches needs the whole key to fit, so both a "|" and a trailing "A" are required;
    // with extra bars only the second field is compared.
    boolean matches = Pattern.matches(regex, (String) key);
    if (matches) {
      String[] splits = ((String) key).split("[|]");
      matches = splits[1].equals(trackId + "A");
    }
    return matches;
  }
}
