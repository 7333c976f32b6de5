/*
 * Static helpers: one sets a window insets controller's system bars behavior to the value 2, one
 * casts an object to MediaParser.InputReader and throws ClassCastException otherwise, and one
 * reads into a buffer slice and returns the reader's result.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.media.MediaParser;
import android.view.WindowInsetsController;

import java.io.IOException;

public abstract class a_2 {

  public static void k(WindowInsetsController windowInsetsController) {
    windowInsetsController.setSystemBarsBehavior(2);
  }

  public static MediaParser.InputReader f(Object obj) {
    return (MediaParser.InputReader) obj;
  }


  public static int b(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length)
      throws IOException {
    return inputReader.read(buffer, offset, length);
  }
}
