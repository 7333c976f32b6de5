package com.obvivan.agent.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvivan.agent.R;

/**
 * Holds the root row of main_tab_item and its three tab icons. The root is what getRoot returns.
 */
public final class MainTabItemBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final ImageView findItem;
    public final ImageView messageItem;
    public final ImageView mineItem;

    public MainTabItemBinding(LinearLayout rootLayout, ImageView findItem, ImageView messageItem, ImageView mineItem) {
        this.rootLayout = rootLayout;
        this.findItem = findItem;
        this.messageItem = messageItem;
        this.mineItem = mineItem;
    }

    /**
     * Binds an already inflated main_tab_item view. Required children are checked in order; the
     * first one missing is named in the exception.
     */
    public static MainTabItemBinding bind(View rootView) {
        int id = R.id.find_item;
        ImageView findItem = (ImageView) ViewBindings.findChildViewById(rootView, R.id.find_item);
        if (findItem != null) {
            id = R.id.message_item;
            ImageView messageItem = (ImageView) ViewBindings.findChildViewById(rootView, R.id.message_item);
            if (messageItem != null) {
                id = R.id.mine_item;
                ImageView mineItem = (ImageView) ViewBindings.findChildViewById(rootView, R.id.mine_item);
                if (mineItem != null) {
                    return new MainTabItemBinding((LinearLayout) rootView, findItem, messageItem, mineItem);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
