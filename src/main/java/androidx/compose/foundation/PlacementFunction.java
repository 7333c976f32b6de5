/*
 * Defers a placement step until a Placeable.PlacementScope is available. It stores a Placeable and
 * two ints and forwards them to either a ScrollNode helper or a MinimumInteractiveModifierNode
 * helper. The two constructors differ only in parameter order, and that order alone decides the
 * mode.
 */
package androidx.compose.foundation;

import androidx.compose.material3.MinimumInteractiveModifierNode;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class PlacementFunction implements Function1 {
    public final int mode;
    public final Placeable placeable;
    public final int offset;
    public final int params;

    public PlacementFunction(Placeable placeable, int offset, int params) {
        this.mode = 0;
        this.placeable = placeable;
        this.offset = offset;
        this.params = params;
    }

    /**
     * Putting the int first selects mode 1; a call written as (placeable, int, int) binds to the
     * other constructor and takes the ScrollNode path instead.
     */
    public PlacementFunction(int offset, Placeable placeable, int params) {
        this.mode = 1;
        this.offset = offset;
        this.placeable = placeable;
        this.params = params;
    }

    @Override
    public final Object invoke(Object arg) {
        int mode = this.mode;
        // The cast runs before the switch, so both modes require a PlacementScope argument.
        Placeable.PlacementScope scope = (Placeable.PlacementScope) arg;
        int offset = this.offset;
        Placeable placeable = this.placeable;
        switch (mode) {
            case 0:
                return ScrollNode.b(offset, placeable, this.params, scope);
            default:
                return MinimumInteractiveModifierNode.a(offset, placeable, this.params, scope);
        }
    }
}
