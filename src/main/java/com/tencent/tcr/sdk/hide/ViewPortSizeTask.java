/*
 * Runnable that sets the ViewPort's video size and recomputes the viewport; an unchanged size
 * returns early, so observers aren't notified again for the same values.
 */
package com.tencent.tcr.sdk.hide;

import com.tencent.component.utils.LogUtils;

/**
 * ViewPort 设置 size 的异步任务
 */
public class ViewPortSizeTask implements Runnable {

    public final int width;
    public final int height;
    public final ViewPort viewPort;

    public ViewPortSizeTask(ViewPort viewPort, int width, int height) {
        this.viewPort = viewPort;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        ViewPort viewPort = this.viewPort;
        int videoW = width;
        int videoH = height;


        // width and height are the video size here, not the view size.
        if (viewPort.videoWidth == videoW && viewPort.videoHeight == videoH) {
            return;
        }

        viewPort.videoWidth = videoW;
        viewPort.videoHeight = videoH;
        LogUtils.log(3, "ViewPort", androidx.compose.foundation.text.selection.h.g(videoW, "setVideoSize[", videoH, ",", "]"));

        viewPort.updateViewPort2();
    }
}
