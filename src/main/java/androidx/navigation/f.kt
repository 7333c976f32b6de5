/*
 * Two callbacks share an ObjectRef to a nullable MutableStateFlow. Mode 0 hands a URL string and
 * the ref to NavGraphNavigator.c, and any other mode pushes its argument into the flow.
 */
package androidx.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref

class f(val b: Ref.ObjectRef<MutableStateFlow<Any?>?>, val a: Int): Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (this.a) {
            0 -> {
                val url = p0 as String
                return NavGraphNavigator.c(b, url)
            }
            else -> {
                // Updates the existing flow, or creates it on the first value.
                val flow = b.element
                // Creating the flow on the first value makes that value its initial state, so it
                // is not lost.
                if (flow != null) {
                    flow.value = p0
                } else {
                    b.element = MutableStateFlow(p0)
                }
                return Unit
            }
        }
    }
}
