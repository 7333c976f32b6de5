/*
 * Loads the mediahub native library once, at class initialization, and ignores any failure.
 */
package com.aliyun.wuying.aspsdk.player;

public class StreamPlayer {

    static {
        try {
            System.loadLibrary("mediahub");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
