package com.obvivan.testaccessibility.tap

/**
 * Declares PeakDetector, a final class with no body or properties.
 */
class PeakDetector
