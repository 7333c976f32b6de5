package com.obvivan.testaccessibility.tap

/**
 * Holds three mutable float coordinates, each defaulting to 0, with generated equals, hashCode and
 * copy.
 */
data class Point3f(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f)
