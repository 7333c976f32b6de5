/*
 * Analytics event carrying an event time and one int, sent to one of seven listener callbacks
 * chosen by the kind in a. Kinds 0 to 5 each have their own callback, and any other kind goes to
 * F.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class e implements ListenerSet.Event {

  public final int a;
  public final AnalyticsListener.EventTime b;
  public final int c;

  /**
   * Fixes the kind at 6, which reaches F through the default branch; the region id argument is not
   * stored.
   */
  public e(int index,long incomingRegionId, AnalyticsListener.EventTime eventTime) {
    this.a=6;
    this.b = eventTime;
    this.c = index;
  }

  /**
   * Creates a new event.
   *
   * @param eventTime The {@link AnalyticsListener.EventTime} at which the event occurred.
   */
  public e(AnalyticsListener.EventTime eventTime, int index,int kind) {
    this.a=kind;
    this.b = eventTime;
    this.c = index;
  }

  /**
   * Fixes the kind at 4, so the reason is delivered through u; the media item is not kept.
   */
  public e(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
    this.a=4;
    this.b = eventTime;
    this.c = reason;
  }

  @Override
  public final void b(Player.EventListener listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    switch (a){

      case 0:{
        analyticsListener.o(b, c);
        break;
      }case 1:{
        analyticsListener.i(b, c);
        break;
      }
      case 2:{
        analyticsListener.c(b, c);
        break;
      }case 3:{
        analyticsListener.w(b, c);
        break;
      }case 4:{
        analyticsListener.u(b, c);
        break;
      }case 5:{
        analyticsListener.f(b, c);
        break;
      }
   default:{
        analyticsListener.F(b, c);

      }
    }

  }
}
