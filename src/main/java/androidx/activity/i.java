/*
 * Bundles an owner object, an int and a payload into a Runnable so a static call is deferred until
 * run. On run, owner and payload are cast according to kind and all three values go to a static
 * method of the owner's class. Kinds 0 and 1 serve the activity result registry with a synchronous
 * result or a send-intent failure. Kind 2 serves the profile writer, kind 3 a DRM listener, and
 * any other kind a String payload.
 */
package androidx.activity;

import android.content.IntentSender;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.profileinstaller.DeviceProfileWriter;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.qiyukf.nimlib.m.d_2;

public final class i implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final int value;

    public i(Object owner, int value, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.payload = payload;
    }

    /**
     * Always kind 3, with the dispatcher as owner and the listener as payload, matching the casts
     * in that branch.
     */
    public i(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int i) {
        this.kind = 3;
        this.owner = eventDispatcher;
        this.payload = drmSessionEventListener;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ComponentActivity$activityResultRegistry$1.d((ComponentActivity$activityResultRegistry$1) this.owner, this.value, (ActivityResultContract.SynchronousResult) this.payload);
                return;
            case 1:
                ComponentActivity$activityResultRegistry$1.c((ComponentActivity$activityResultRegistry$1) this.owner, this.value, (IntentSender.SendIntentException) this.payload);
                return;
            case 2:
                DeviceProfileWriter.a((DeviceProfileWriter) this.owner, this.value, this.payload);
                return;
            case 3:
                DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) this.owner;
                int i = eventDispatcher.a;
                ((DrmSessionEventListener) this.payload).getClass();
                ((DrmSessionEventListener) this.payload).U(i, eventDispatcher.b, this.value);
                return;
            default:
                d_2.d((d_2) this.owner, this.value, (String) this.payload);
                return;
        }
    }
}
