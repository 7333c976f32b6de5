/*
 * Analytics event that passes a stored int and a long to the listener's v; the event time and
 * bytes-loaded arguments are not kept.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class d implements ListenerSet.Event {

  public final int a;
  public final long b;
  public d(AnalyticsListener.EventTime eventTime, int value, long durationUs, long bytesLoaded) {
    this.a = value;
    this.b = durationUs;
  }

  @Override
  public final void b(Player.EventListener listener) {
    ((AnalyticsListener) listener).v(a, b);
  }

}
