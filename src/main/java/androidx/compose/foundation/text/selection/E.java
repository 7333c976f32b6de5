/*
 * A Function2 that fixes a TextFieldSelectionManager and a CoroutineScope. It forwards them, with
 * a Context and a TextContextMenuBuilderScope taken from the call, to
 * TextFieldSelectionManager_androidKt.f.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;

import kotlinx.coroutines.CoroutineScope;

public final class E implements kotlin.jvm.functions.Function2 {
    public final TextFieldSelectionManager a;
    public final CoroutineScope b;

    public E(TextFieldSelectionManager textFieldSelectionManager, CoroutineScope coroutineScope) {
        this.a = textFieldSelectionManager;
        this.b = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The call's arguments arrive in reverse of the target's order. The second argument is the
        // Context and the first is the builder scope.
        return TextFieldSelectionManager_androidKt.f(this.a, this.b, (Context) obj2, (TextContextMenuBuilderScope) obj);
    }
}
