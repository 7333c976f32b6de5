/*
 * Holds a message list; as a listener event it only checks the listener's type, and as a
 * transformer it returns j.c applied to the list and each IMMessage input.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public final class g implements ListenerSet.Event, com.qiyukf.nimlib.r.d.a_2  {

  public final List a;
  /**
   * The event time is not stored; only the list is kept.
   */
  public g(AnalyticsListener.EventTime eventTime,List messages) {
    this.a = messages;
  }

  public g(List arrayList) {
    this.a = arrayList;
  }

  @Override
  public void b(Player.EventListener listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.getClass();
  }

  @Override
  public Object transform(Object paramObject) {
    return com.qiyukf.nimlib.l.j.c(a, (IMMessage) paramObject);
  }

}
