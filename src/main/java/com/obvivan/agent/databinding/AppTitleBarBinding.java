package com.obvivan.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvivan.agent.R;

/**
 * Holds the root layout of app_title_bar, its back icon, right text button and title.
 * The root is what getRoot returns.
 */
public final class AppTitleBarBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView backIv;
    public final TextView rightTv;
    public final TextView title;

    public AppTitleBarBinding(ConstraintLayout rootLayout, ImageView backIv, TextView rightTv, TextView title) {
        this.rootLayout = rootLayout;
        this.backIv = backIv;
        this.rightTv = rightTv;
        this.title = title;
    }

    /**
     * Inflates app_title_bar without attaching, then adds it to parent by hand when attachToParent is
     * set. Required children are checked in order; the first one missing is named in the exception.
     */
    public static AppTitleBarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View rootView = layoutInflater.inflate(R.layout.app_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static AppTitleBarBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.back_iv;
            ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back_iv);
            if (backIv == null) {
                break missingId;
            }
            id = R.id.right_tv;
            TextView rightTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.right_tv);
            if (rightTv == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                break missingId;
            }
            return new AppTitleBarBinding((ConstraintLayout) rootView, backIv, rightTv, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
