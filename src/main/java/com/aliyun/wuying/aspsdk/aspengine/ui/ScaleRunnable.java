/*
 * Applies a horizontal and vertical scale to the StreamView's container when run; updateScale
 * computes the factors and posts it, so the change happens later on the view's message queue.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

class ScaleRunnable implements Runnable {
    public final StreamView view;
    public final float scaleX;
    public final float scaleY;

    public ScaleRunnable(StreamView streamView, float x, float y) {
        view = streamView;
        scaleX = x;
        scaleY = y;
    }

    @Override
    public final void run() {
        view.viewContainer.setScaleX(scaleX);
        view.viewContainer.setScaleY(scaleY);
        view.viewContainer.getX();
        view.viewContainer.getY();
    }
}
