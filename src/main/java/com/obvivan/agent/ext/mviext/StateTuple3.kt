/*
 * Generic immutable holder grouping three values of independent types, with data-class equality.
 */
package com.obvivan.agent.ext.mviext

data class StateTuple3<A, B, C>(val a: A, val b: B, val c: C)
