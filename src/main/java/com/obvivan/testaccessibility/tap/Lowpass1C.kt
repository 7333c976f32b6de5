/*
 * Declares Lowpass1C, a final class with no body or properties.
 */
package com.obvivan.testaccessibility.tap

class Lowpass1C
