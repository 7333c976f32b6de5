/*
 * Runnable that calls start on the MediaCodec given at construction each time it runs.
 */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;

public final class a_2 implements Runnable{

    public final MediaCodec a;

    public a_2(MediaCodec codec) {
        this.a = codec;
    }


    @Override
    public final  void run(){
        a.start();
}

}
