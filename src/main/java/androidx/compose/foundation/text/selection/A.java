/*
 * Captures two objects and a selector as a Function0. Selectors 0 and 1 pass a selection manager
 * and a MutableState to helpers on classes named for the selection and text-field magnifiers. Any
 * other selector passes a CoroutineScope and a Function1 to a TextFieldSelectionManager_androidKt
 * helper.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class A implements kotlin.jvm.functions.Function0 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final Object c;
    public final Object b;

    /**
     * The selector comes first here, then c, then b, so the second constructor argument ends up in
     * field c.
     */
    public A(int i, Object obj, Object obj2) {
        this.a = i;
        this.c = obj;
        this.b = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SelectionManager_androidKt$selectionMagnifier$1.d((SelectionManager) this.c, (MutableState) this.b);
            case 1:
                return TextFieldSelectionManager_androidKt$textFieldMagnifier$1.d((TextFieldSelectionManager) this.c, (MutableState) this.b);
            // Any selector except 0 and 1 reads c as a CoroutineScope and b as a Function1.
            default:
                return TextFieldSelectionManager_androidKt.a((CoroutineScope) this.c, (Function1) this.b);
        }
    }
}
