/*
 * Adapts a view layout-change callback into a static helper call. The helper receives the captured
 * ProducerScope, then the view and all eight new and old bounds in the same order.
 */
package androidx.activity;

import android.view.View;

import kotlinx.coroutines.channels.ProducerScope;

public final class m implements View.OnLayoutChangeListener {
    public final ProducerScope source;

    public m(ProducerScope producerScope) {
        this.source = producerScope;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.e(this.source, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
