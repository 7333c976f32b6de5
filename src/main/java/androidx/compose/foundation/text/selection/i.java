/*
 * A stateless Function4 that casts its four arguments to CoroutineContext, Context,
 * SelectedTextType and LocaleList. It forwards them in that same order to
 * PlatformSelectionBehaviors_androidKt.a.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.ui.text.intl.LocaleList;

import kotlin.coroutines.CoroutineContext;

public final class i implements kotlin.jvm.functions.Function4 {
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        return PlatformSelectionBehaviors_androidKt.a((CoroutineContext) obj, (Context) obj2, (SelectedTextType) obj3, (LocaleList) obj4);
    }
}
