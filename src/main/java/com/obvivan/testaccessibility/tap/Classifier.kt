/*
 * Declares the interface Classifier with no members; TapTapTfClassifier implements it.
 */
package com.obvivan.testaccessibility.tap

interface Classifier
