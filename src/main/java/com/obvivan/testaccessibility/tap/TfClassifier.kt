package com.obvivan.testaccessibility.tap

/**
 * Declares TfClassifier open so that TapTapTfClassifier can extend it.
 */
open class TfClassifier
