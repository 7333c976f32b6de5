// Stand-in for NetEase Qiyu customer service: the listener of an asynchronous image load.
package com.qiyukf.unicorn.api;

/** The app's loader never reports back, so no callback is declared. */
public interface ImageLoaderListener {
}
