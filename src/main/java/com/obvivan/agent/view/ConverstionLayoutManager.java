/*
 * Layout manager that turns every scrollToPosition call into a near-instant smooth scroll, ending
 * with the target item's start aligned to the list's start.
 */
package com.obvivan.agent.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ConverstionLayoutManager extends LinearLayoutManager{
    /**
     * Only set once the manager is attached, and the scroller built in scrollToPosition is created
     * from it.
     */
    private Context mContext;

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mContext = view.getContext();
    }

    @Override
    public final void scrollToPosition(int position) {
        LinearSmoothScroller mLinearSmoothScroller = new LinearSmoothScroller(mContext){
            // Near-zero time per pixel makes the smooth scroll effectively instant
            @Override
            public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 1e-9f/displayMetrics.densityDpi;
            }

            // Align the target item's start with the start of the list
            @Override
            public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return boxStart-viewStart;
            }
        };
        // The target must be set before the scroll starts, because the scroller reads it when it
        // begins.
        mLinearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(mLinearSmoothScroller);
    }

    protected ConverstionLayoutManager() {
        super(null);
    }
}
