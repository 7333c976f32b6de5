package com.obvivan.testaccessibility.tap

/**
 * TapTapTfClassifier extends TfClassifier and implements Classifier; its companion object is
 * empty.
 */
class TapTapTfClassifier : TfClassifier(), Classifier {

    companion object
}
