package com.obvivan.testaccessibility.tap

/**
 * Declares Resample3C as a final subclass of Resample1C that adds no members.
 */
class Resample3C : Resample1C()
