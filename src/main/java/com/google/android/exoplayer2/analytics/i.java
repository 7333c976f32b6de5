/*
 * Stores a position change and forwards it to the listener's D as reason, old position, new
 * position, event time, which matches the constructor's argument order rather than the field
 * order.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

/** Invokes analytics listener events for a position change. */
public final class i implements ListenerSet.Event {

  public final AnalyticsListener.EventTime a;
  public final int b;
  public final Player.PositionInfo c;
  public final Player.PositionInfo d;

  public i(
      int reason,
      Player.PositionInfo oldPosition,
      Player.PositionInfo newPosition,
      AnalyticsListener.EventTime eventTime) {
    this.a = eventTime;
    this.b = reason;
    this.c = oldPosition;
    this.d = newPosition;
  }

  @Override
  public final void b(Player.EventListener listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.D(b, c, d, a);
  }

}
