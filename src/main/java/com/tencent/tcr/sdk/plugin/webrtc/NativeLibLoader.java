/*
 * Loads a native library by absolute path from a fixed directory instead of the default library
 * search, returning false rather than throwing on failure.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.utils.LogUtils;

import org.twebrtc.NativeLibraryLoader;

public class NativeLibLoader implements NativeLibraryLoader {

  public final String libraryDir;

  public NativeLibLoader(String libraryDir) {
    this.libraryDir = libraryDir;
  }

  @SuppressLint("UnsafeDynamicallyLoadedCode")
  @Override
  public boolean load(String lib) {
    if (TextUtils.isEmpty(lib)) {
      LogUtils.error("LibLoader", "load() lib=null");
      return false;
    }

    // A short library name is expanded to a file name, e.g. libraryDir "/data/libs" and lib
    // "webrtc" give "/data/libs/libwebrtc.so".
    String libPath = libraryDir + "/lib" + lib + ".so";
    try {
      LogUtils.log(Log.DEBUG, "LibLoader", "Loading lib: " + libPath);
      System.load(libPath);
      return true;
    } catch (UnsatisfiedLinkError e) {
      LogUtils.error("LibLoader","Failed to load native library: " + lib + " " + e);
      return false;
    }
  }
}
