/*
 * Turns each scroll-changed notification, which carries no arguments, into a static helper call
 * with the ProducerScope and View captured at construction.
 */
package androidx.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.ProducerScope;

public final class n implements ViewTreeObserver.OnScrollChangedListener {
    public final ProducerScope scope;
    public final View view;

    public n(ProducerScope producerScope, View view) {
        this.scope = producerScope;
        this.view = view;
    }

    @Override
    public final void onScrollChanged() {
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.m(this.scope, this.view);
    }
}
