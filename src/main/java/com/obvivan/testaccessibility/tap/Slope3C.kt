package com.obvivan.testaccessibility.tap

/**
 * Declares Slope3C, a final class with no body or properties.
 */
class Slope3C
