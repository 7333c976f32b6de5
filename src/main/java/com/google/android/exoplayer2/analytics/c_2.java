/*
 * Implements eleven callback interfaces in one class whose only state is the int kind in a.
 * Methods that depend on the kind switch on it: c accepts frames only for kind 11, and transform
 * picks a conversion for kinds 18 to 28 and treats every other kind as a q input. The listener
 * event b, the length counter a and apply behave the same for every kind. Constructors either take
 * the kind as an argument or fix it at 0, 1 or 3, and keep none of their other arguments.
 */
package com.google.android.exoplayer2.analytics;

import android.text.Editable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Function;
import com.qiyukf.nimlib.d.b.h.k_2;
import com.qiyukf.nimlib.d.c.g.l;
import com.qiyukf.nimlib.d.c.g.m;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MsgDeleteSelfOption;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;
import com.qiyukf.nimlib.sdk.msg.model.SessionMsgDeleteOption;
import com.qiyukf.nimlib.session.q;
import com.qiyukf.nimlib.session.w;

public final class c_2
         implements ListenerSet.Event,
        DrmSessionManager.DrmSessionReference,
        ExoMediaDrm.Provider,
        ExtractorsFactory,
        Id3Decoder.FramePredicate,
        Function,
        ProgressiveMediaExtractor.Factory,
        ChunkExtractor.Factory,
        HlsPlaylistTracker.Factory,
        TextInputLayout.LengthCounter, com.qiyukf.nimlib.r.d.a_2 {
  /**
   * Kind code chosen at construction; it is final, so each instance keeps one behaviour for its
   * lifetime, and kinds with no matching case fall to each switch's default.
   */
  public final int a;

  public c_2(int kind) {
    this.a = kind;
  }

  /**
   * Fixes the kind at 1; the value, time and event time are not stored.
   */
  public c_2(int value, long timeMs, AnalyticsListener.EventTime eventTime) {
    this.a = 1;
  }

  /**
   * Fixes the kind at 0; none of the load arguments are kept.
   */
  public c_2(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    this.a = 0;
  }

  public c_2(AnalyticsListener.EventTime eventTime, Object payload, int kind) {
    this.a = kind;
  }

  /**
   * Fixes the kind at 3; the flag and value are not stored.
   */
  public c_2(AnalyticsListener.EventTime eventTime, boolean flag, int value) {
    this.a = 3;
  }

  public c_2(Object payload, int kind) {
    this.a = kind;
  }

  @Override
  public void b(Player.EventListener listener) {
    // Every event kind only checks the listener; none of them calls it.
    AnalyticsListener analyticsListener=(AnalyticsListener)listener;
    switch (a){
      case 0:{
        analyticsListener.getClass();
        return;

      }case 1:{
        analyticsListener.getClass();
        return;
      }
      case 2:{
        analyticsListener.getClass();
        return;
      }case 3:{
        analyticsListener.getClass();
        return;
      }case 4:{
        analyticsListener.getClass();
        return;
      }case 5:{
        analyticsListener.getClass();
        return;
      }
      case 6:{
        analyticsListener.getClass();
        return;
      }
      default:{
        analyticsListener.getClass();
        return;
      }
    }

  }

  /**
   * Returns the editable's length, or 0 when it is null, so an empty text and a missing one both
   * count as 0.
   */
  @Override
  public int a(Editable editable) {
    int[][] states = TextInputLayout.D0;
    if (editable != null) {
      return editable.length();
    }
    return 0;
  }

  /**
   * Returns the given Track unchanged; an input of any other type throws ClassCastException at the
   * cast.
   */
  @Override
  public Object apply(Object input) {
    Track track = (Track) input;
    int extractorFlag = Mp4Extractor.w;
    return track;
  }
  /**
   * Kind 11 is the only kind that can return true; the four id arguments are compared as character
   * codes.
   */
  @Override
  public boolean c(
          int majorVersion, int id0, int id1, int id2, int id3) {
    switch (a) {
      case 11:
        // Accepts "COMM" and "MLLT" frames, or their three-character forms in major version 2.
        return (id0 == 67
                && id1 == 79
                && id2 == 77
                && (id3 == 77 || majorVersion == 2))
                || (id0 == 77
                && id1 == 76
                && id2 == 76
                && (id3 == 84 || majorVersion == 2));
      default:
        return false;
    }
  }
  /**
   * Each case's cast fixes the input type for that kind, so passing the wrong type throws
   * ClassCastException. Kind 28 returns the enum's int value boxed as an Integer.
   */
  @Override
  public Object transform(Object obj) {
    switch (a) {
      case 18:
        return new MsgDeleteSelfOption((com.qiyukf.nimlib.push.packet.b.c_2) obj);
      case 19:
        return SessionMsgDeleteOption.fromProperty((com.qiyukf.nimlib.push.packet.b.c_2) obj);
      case 20:
        return com.qiyukf.nimlib.d.b.h.h.b((com.qiyukf.nimlib.push.packet.b.c_2) obj);
      case 21:
        return com.qiyukf.nimlib.d.b.h.i.b((com.qiyukf.nimlib.push.packet.b.c_2) obj);
      case 22:
        return w.a((com.qiyukf.nimlib.push.packet.b.c_2) obj);
      case 23:
        return k_2.c((com.qiyukf.nimlib.push.packet.b.c_2) obj);
      case 24:
        return com.qiyukf.nimlib.p.d.a((com.qiyukf.nimlib.push.packet.b.c_2) obj);
      case 25:
        return l.g((MsgTypeEnum) obj);
      case 26:
        return m.g((MsgTypeEnum) obj);
      case 27:
        return com.qiyukf.nimlib.d.e.f.c((RecentContact) obj);
      case 28:
        return ((MsgTypeEnum) obj).getValue();
      // Every kind outside 18 to 28, including kinds built for the other interfaces, expects a q
      // here.
      default:
        return com.qiyukf.nimlib.j.b.d((q) obj);
    }
  }
}
