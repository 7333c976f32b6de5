/*
 * Stores an int, three objects and a selector, and as a Function1 forwards them with the incoming
 * argument to one of three static helpers. Two are TextFieldCoreModifierNode methods that take a
 * PlacementScope. The third is a RouteSerializerKt method that takes a NavArgumentBuilder.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import java.util.Map;

import kotlinx.serialization.KSerializer;

public final class p implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final int c;
    public final Object b;
    public final Object d;
    public final Object e;

    /**
     * Argument order does not follow field names. The first int becomes c, the second becomes the
     * selector a, and the three objects fill b, d and e in turn.
     */
    public p(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.a = i2;
        this.b = obj;
        this.c = i;
        this.d = obj2;
        this.e = obj3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
                // Cases 0 and 1 use the same casts and arguments and differ only in calling b
                // rather than a.
                return TextFieldCoreModifierNode.b((TextFieldCoreModifierNode) this.b, this.c, (Placeable) this.d, (MeasureScope) this.e, placementScope);
            case 1:
                Placeable.PlacementScope placementScope2 = (Placeable.PlacementScope) obj;
                return TextFieldCoreModifierNode.a((TextFieldCoreModifierNode) this.b, this.c, (Placeable) this.d, (MeasureScope) this.e, placementScope2);
            // Any other selector reads b as a KSerializer, d as a Map and e as a String. The
            // captured objects must therefore be built for this branch, or the casts throw
            // ClassCastException.
            default:
                return RouteSerializerKt.c((KSerializer) this.b, this.c, (Map) this.d, (String) this.e, (NavArgumentBuilder) obj);
        }
    }
}
