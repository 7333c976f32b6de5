/*
 * Applies a stored label string to a SemanticsPropertyReceiver through one of three helpers, on
 * BasicTooltipKt$TooltipPopup$2, CanvasKt or ImageKt, chosen by mode.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class SemanticsLabelFunction implements Function1 {
    public final String label;
    public final int mode;

    /**
     * Modes other than 0 and 1, including negatives, use the ImageKt helper.
     */
    public SemanticsLabelFunction(String label, int mode) {
        this.mode = mode;
        this.label = label;
    }

    @Override
    public final Object invoke(Object arg) {
        String label = this.label;
        SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) arg;
        switch (this.mode) {
            case 0:
                return BasicTooltipKt$TooltipPopup$2.a(label, receiver);
            case 1:
                return CanvasKt.c(label, receiver);
            default:
                return ImageKt.a(label, receiver);
        }
    }
}
