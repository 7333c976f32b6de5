/*
 * Routes a single argument to one of nine static helpers by kind alone, with no captured node or
 * other state. Each case casts the argument to the type its helper takes, from a
 * Placeable.PlacementScope for kind 0 to an Integer for the default. The helper's result is
 * returned unchanged.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class w implements Function1 {
    /**
     * The only state. It decides both the helper and the type invoke expects, so kind 2 needs a
     * SurfaceView and kind 3 a Context.
     */
    public final int kind;

    public w(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        Object placementResult;
        Object semanticsResult;
        Object overscrollResult;
        Object borderResult;
        Object textureViewResult;
        Object magnifierResult;
        Object contextResult;
        Object surfaceViewResult;
        int kind = this.kind;
        switch (kind) {
            case 0:
                placementResult = ImageKt$Image$1$1.a((Placeable.PlacementScope) value);
                return placementResult;
            case 1:
                // Expects a boxed Long; any other non-null argument type throws on this cast.
                magnifierResult = MagnifierNode$onAttach$1.e((Long) value);
                return magnifierResult;
            case 2:
                surfaceViewResult = AndroidExternalSurface_androidKt.b((SurfaceView) value);
                return surfaceViewResult;
            case 3:
                contextResult = AndroidExternalSurface_androidKt.c((Context) value);
                return contextResult;
            case 4:
                textureViewResult = AndroidExternalSurface_androidKt.f((TextureView) value);
                return textureViewResult;
            case 5:
                borderResult = BorderKt.b((ContentDrawScope) value);
                return borderResult;
            case 6:
                overscrollResult = OverscrollKt.a((CompositionLocalAccessorScope) value);
                return overscrollResult;
            case 7:
                semanticsResult = ProgressSemanticsKt.b((SemanticsPropertyReceiver) value);
                return semanticsResult;
            // Kind 8 and every other value not listed, negatives included, cast the argument to
            // Integer for ScrollState.c. A non-Integer argument therefore throws
            // ClassCastException here instead of reaching any other case.
            default:
                return ScrollState.c((Integer) value);
        }
    }
}
