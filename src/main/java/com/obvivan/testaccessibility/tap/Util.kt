package com.obvivan.testaccessibility.tap

/**
 * Declares Util, a final class with no body or properties.
 */
class Util
