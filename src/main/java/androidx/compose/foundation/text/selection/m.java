/*
 * Pairs two captured objects with a selector and serves as a Function1 for selection callbacks.
 * The branch decides how b and c are cast and which static helper receives them along with the
 * argument. Depending on the branch, the argument is an AnnotatedString, a Selection, a
 * ContextMenuScope or a TextContextMenuBuilderScope.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.ui.platform.Clipboard;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class m implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * The selector is the first constructor argument here, followed by b and then c.
     */
    public m(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                AnnotatedString annotatedString = (AnnotatedString) obj;
                // Case 0 hands a CoroutineScope and a Clipboard, with the text, to
                // SelectionContainerKt. It is the only branch whose target is not SelectionManager
                // code.
                return SelectionContainerKt.a((CoroutineScope) this.b, (Clipboard) this.c, annotatedString);
            case 1:
                Selection selection = (Selection) obj;
                // Field c must be a Function1 here. It is passed through to SelectionManager.j
                // together with the Selection.
                return SelectionManager.j((SelectionManager) this.b, (Function1) this.c, selection);
            case 2:
                ContextMenuScope contextMenuScope = (ContextMenuScope) obj;
                return SelectionManager_androidKt.d((SelectionManager) this.b, (ContextMenuState) this.c, contextMenuScope);
            // Selector 3 and any other unmatched value treat c as a Context and the argument as a
            // TextContextMenuBuilderScope.
            default:
                TextContextMenuBuilderScope textContextMenuBuilderScope = (TextContextMenuBuilderScope) obj;
                return SelectionManager_androidKt.i((SelectionManager) this.b, (Context) this.c, textContextMenuBuilderScope);
        }
    }
}
