package com.obvivan.testaccessibility.tap

/**
 * Declares Slope1C, a final class with no body or properties.
 */
class Slope1C
