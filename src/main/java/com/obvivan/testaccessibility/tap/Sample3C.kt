package com.obvivan.testaccessibility.tap

/**
 * Declares Sample3C, a final class with no body or properties.
 */
class Sample3C
