/*
 * Holds one captured object plus a selector, and acts as a Function1. It forwards the captured
 * object and the incoming argument, each cast to the type its branch needs, to one of four static
 * helpers. These cover an input connection, a core modifier node, drag and drop, and a text layout
 * node.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.input.EditCommand;

import kotlin.jvm.functions.Function0;

public final class o implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final Object b;

    public o(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.a;
        Object obj2 = this.b;
        switch (i) {
            case 0:
                return RecordingInputConnection.a((RecordingInputConnection) obj2, (EditCommand) obj);
            case 1:
                return TextFieldCoreModifierNode.c((TextFieldCoreModifierNode) obj2, (LayoutCoordinates) obj);
            case 2:
                // In this branch the captured object is itself a Function0. It is passed on as it
                // is, alongside the DragAndDropEvent, and this invoke() never calls it.
                return TextFieldDragAndDropNode_androidKt.a((Function0) obj2, (DragAndDropEvent) obj);
            // Selector 3, or any other unmatched value, pairs a captured Placeable with the
            // PlacementScope argument.
            default:
                return TextFieldTextLayoutModifierNode.a((Placeable) obj2, (Placeable.PlacementScope) obj);
        }
    }
}
