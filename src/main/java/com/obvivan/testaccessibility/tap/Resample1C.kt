package com.obvivan.testaccessibility.tap

/**
 * Declares Resample1C open, letting Resample3C extend it through its no-argument constructor.
 */
open class Resample1C
