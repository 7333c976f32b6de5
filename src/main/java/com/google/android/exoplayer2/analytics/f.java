/*
 * Holds a kind, an untyped payload and a flag, and serves two roles. As a navigation item listener
 * it treats the payload as a NavController and hands it, the flag and the item to NavigationUI.b.
 * As an analytics event it treats the payload as an event time and calls E, m or B by kind,
 * passing the flag.
 */
package com.google.android.exoplayer2.analytics;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Invokes analytics listener events where we have an event time and a boolean, or selects a
 * navigation item.
 */
public final class f implements ListenerSet.Event, NavigationBarView.OnItemSelectedListener {

  public final int a;
  /**
   * Cast to a different type by each of the two methods, so an instance only works in the role
   * matching what it was built with; a mismatched payload throws ClassCastException.
   */
  public final Object b;
  public final boolean c;


  public f(int kind, Object payload,boolean flag) {
    this.a = kind;
    this.c = flag;
    this.b = payload;
  }

  @Override
  public boolean a(MenuItem item) {
    return NavigationUI.b((NavController) this.b,  this.c,  item);
  }

  @Override
  public void b(Player.EventListener listener) {
    switch (a){
      case 0:{
        AnalyticsListener analyticsListener=(AnalyticsListener)listener;
        analyticsListener.E((AnalyticsListener.EventTime) b,  c);
        break;

      }case 1:{
        AnalyticsListener analyticsListener=(AnalyticsListener)listener;
        analyticsListener.m((AnalyticsListener.EventTime) b, c);
        break;
      }
      // Any kind other than 0 or 1 sends the event to B.
      default:{
        AnalyticsListener analyticsListener=(AnalyticsListener)listener;
        analyticsListener.B((AnalyticsListener.EventTime) b, c);
      }
    }
  }
}
