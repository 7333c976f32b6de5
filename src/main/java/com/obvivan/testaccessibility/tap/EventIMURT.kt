/*
 * Declares EventIMURT as an open class, so other classes can extend it.
 */
package com.obvivan.testaccessibility.tap

open class EventIMURT
