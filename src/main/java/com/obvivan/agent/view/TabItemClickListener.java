/*
 * Click listener bound to a tab item that branches on an integer mode given at construction.
 */
package com.obvivan.agent.view;

import android.view.View;

public final class TabItemClickListener implements View.OnClickListener{
    /**
     * Stored at construction and not read by onClick.
     */
    public final TabItemView tabItem;

    public final int mode;

    public TabItemClickListener(TabItemView tabItemView, int mode) {
        this.mode = mode;
        tabItem = tabItemView;
    }

    @Override
    public final void onClick(View v) {
        // Every click mode currently has no effect
        switch (mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
