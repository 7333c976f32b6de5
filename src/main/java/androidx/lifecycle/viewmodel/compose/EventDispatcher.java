/*
 * Holds an int tag and two untyped slots, target and payload, and serves as a single callback
 * object for several unrelated listener interfaces. Each callback method casts target and payload
 * to the types it expects and passes them, together with its own argument, on to another method,
 * returning that method's result where there is one. Only invoke reads eventType, which picks the
 * listener method to call. The slots must hold the types the chosen callback casts to; otherwise
 * the cast throws ClassCastException when the callback runs, not when the object is built.
 */
package androidx.lifecycle.viewmodel.compose;

import android.view.MenuItem;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.Response;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.material.navigation.NavigationView;
import com.qiyukf.nimlib.d.b.h.k_2;
import com.qiyukf.nimlib.r.d;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;
import com.qiyukf.unicorn.h.a.d.c_2;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;
import com.tencent.tcr.sdk.api.TcrTestEnv;

import java.io.IOException;

import kotlin.properties.PropertyDelegateProvider;

import org.json.JSONObject;

public final class EventDispatcher implements PropertyDelegateProvider, NavigationView.OnNavigationItemSelectedListener, ListenerSet.Event, d.a_2, TagFlowLayout.OnTagClickListener, Response.Listener {
    /**
     * Selects the branch in invoke; the other callbacks ignore it. All three fields are final and
     * set once by a constructor.
     */
    public final int eventType;
    public final Object target;
    public final Object payload;

    /**
     * Fixes eventType to 4, so invoke takes the IOException branch, and keeps only the event time
     * and the exception.
     */
    public EventDispatcher(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z) {
        this.eventType = 4;
        this.target = eventTime;
        this.payload = iOException;
    }

    /**
     * Fixes eventType to 3, so invoke passes the event time and obj to the branch that takes a
     * plain Object payload.
     */
    public EventDispatcher(AnalyticsListener.EventTime eventTime, Object obj, long j4) {
        this.eventType = 3;
        this.target = eventTime;
        this.payload = obj;
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Expects target to be a NavController and payload a NavigationView; the returned boolean
        // is passed straight back to the navigation view.
        return NavigationUI.a((NavController) this.target, (NavigationView) this.payload, menuItem);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Player.EventListener eventListener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) eventListener;
        // The listener is cast to AnalyticsListener before branching, so every case needs one. For
        // example, eventType 6 casts payload to PlaybackParameters and calls t.
        switch (this.eventType) {
            case 2:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
                VideoSize videoSize = (VideoSize) this.payload;
                analyticsListener.x(eventTime, videoSize);
                int i = videoSize.a;
                return;
            case 3:
                analyticsListener.z((AnalyticsListener.EventTime) this.target, this.payload);
                return;
            case 4:
                analyticsListener.q((AnalyticsListener.EventTime) this.target, (IOException) this.payload);
                return;
            case 5:
                analyticsListener.g((AnalyticsListener.EventTime) this.target, (Metadata) this.payload);
                return;
            case 6:
                analyticsListener.t((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.payload);
                return;
            case 7:
                analyticsListener.r((AnalyticsListener.EventTime) this.target, (PlaybackException) this.payload);
                return;
            // Any tag outside 2 to 7, such as 0, 1 or 8, lands here, so payload must then be an
            // Exception.
            default:
                analyticsListener.d((AnalyticsListener.EventTime) this.target, (Exception) this.payload);
                return;
        }
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        // The response must be a JSONObject; target and payload are passed on as the success and
        // error listeners.
        TcrTestEnv.b((Response.Listener) this.target, (Response.ErrorListener) this.payload, jSONObject);
    }

    @Override // com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout.OnTagClickListener
    public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
        return com.qiyukf.unicorn.ui.viewholder.b.a((com.qiyukf.unicorn.ui.viewholder.b) this.target, (c_2.a_2) this.payload, view, i, flowLayout);
    }

    @Override
    public Object transform(Object obj) {
        SessionAckInfo sessionAckInfo = (SessionAckInfo) obj;
        // Casts the incoming object to SessionAckInfo and returns the call's result, with target
        // as a String and payload as a SessionTypeEnum.
        return k_2.d((String) this.target, (SessionTypeEnum) this.payload, sessionAckInfo);
    }

    /**
     * Accepts any tag without checking it; the values of target and payload must match what the
     * branch for that tag casts to.
     */
    public EventDispatcher(int i, Object obj, Object obj2) {
        this.eventType = i;
        this.target = obj;
        this.payload = obj2;
    }
}
