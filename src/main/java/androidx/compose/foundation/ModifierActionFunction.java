/*
 * Holds two objects captured ahead of time plus a mode. On invoke it passes both, together with
 * the single runtime argument, to a helper on AndroidExternalSurface_androidKt,
 * MarqueeModifierNode, BorderModifierNode (two variants) or FocusableNode. The runtime argument's
 * type depends on the mode (a Context, a PlacementScope, a ContentDrawScope or a Throwable). An
 * instance must therefore only be called with the argument its branch expects.
 */
package androidx.compose.foundation;

import android.content.Context;

import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class ModifierActionFunction implements Function1 {
    public final Object target;
    public final Object extra;
    public final int mode;

    /**
     * Mode comes first here; values 0 to 3 select explicit cases, and anything else, including
     * negatives, selects the FocusableNode branch.
     */
    public ModifierActionFunction(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object arg) {
        int mode = this.mode;
        Object extra = this.extra;
        Object target = this.target;
        switch (mode) {
            case 0:
                return AndroidExternalSurface_androidKt.a((Function1) target, (AndroidExternalSurfaceState) extra, (Context) arg);
            case 1:
                return MarqueeModifierNode.b((Placeable) target, (MarqueeModifierNode) extra, (Placeable.PlacementScope) arg);
            case 2:
                return BorderModifierNode.d((Path) target, (Brush) extra, (ContentDrawScope) arg);
            case 3:
                // Modes 2 and 3 both take a Brush and a ContentDrawScope but differ in the target
                // type: a plain Path versus an Outline.Generic.
                return BorderModifierNode.b((Outline.Generic) target, (Brush) extra, (ContentDrawScope) arg);
            default:
                return FocusableNode.b((MutableInteractionSource) target, (Interaction) extra, (Throwable) arg);
        }
    }
}
