/*
 * Declares Highpass3C, a final class with no body or properties.
 */
package com.obvivan.testaccessibility.tap

class Highpass3C
