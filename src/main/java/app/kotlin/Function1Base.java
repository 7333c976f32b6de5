/*
 * Abstract base that leaves Kotlin's single-argument Function1 invoke to subclasses.
 */
package app.kotlin;

import kotlin.jvm.functions.Function1;

public abstract class Function1Base implements Function1 {
}
