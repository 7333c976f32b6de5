/*
 * Declares the interface BaseTapRT, which has no members.
 */
package com.obvivan.testaccessibility.tap

interface BaseTapRT
