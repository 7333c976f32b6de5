/*
 * Captures three objects and a selector and acts as a Function1. Each branch casts the captured
 * objects to the types its static target needs and adds the incoming argument as the last
 * parameter. Selector 0 gives a MultiSelectionLayout, a MutableLongObjectMap and a Selection to
 * MultiSelectionLayout.a for each SelectableInfo. Selector 1 and the default pass a
 * TextFieldSelectionManager to helpers taking context-menu scopes.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.collection.MutableLongObjectMap;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;

public final class g implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * The selector is the third parameter, between the second and third objects, so the arguments
     * map to b, c, a, d in that order.
     */
    public g(Object obj, Object obj2, int i, Object obj3) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
        this.d = obj3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                MultiSelectionLayout multiSelectionLayout = (MultiSelectionLayout) this.b;
                return MultiSelectionLayout.a(multiSelectionLayout, (MutableLongObjectMap) this.c, (Selection) this.d, (SelectableInfo) obj);
            case 1:
                TextContextMenuBuilderScope textContextMenuBuilderScope = (TextContextMenuBuilderScope) obj;
                // Here b is the manager, c the CoroutineScope and d the Context, and the builder
                // scope comes from the call.
                return TextFieldSelectionManager_androidKt.h((TextFieldSelectionManager) this.b, (CoroutineScope) this.c, (Context) this.d, textContextMenuBuilderScope);
            default:
                // The field roles shift in this branch: b is a State and c the manager, the
                // reverse of case 1, where b is the manager.
                ContextMenuScope contextMenuScope = (ContextMenuScope) obj;
                return TextFieldSelectionManager_androidKt.l((State) this.b, (TextFieldSelectionManager) this.c, (ContextMenuState) this.d, contextMenuScope);
        }
    }
}
