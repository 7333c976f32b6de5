package com.obvivan.agent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvivan.agent.R;
import com.obvivan.agent.view.MaxHeightScrollView;

/**
 * Holds the root layout of max_scroll_text_view, its capped scroll view and the text inside it.
 * The root is what getRoot returns.
 */
public final class MaxScrollTextViewBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final MaxHeightScrollView scrollView;
    public final TextView textView;

    public MaxScrollTextViewBinding(ConstraintLayout rootLayout, MaxHeightScrollView scrollView, TextView textView) {
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.textView = textView;
    }

    /**
     * Binds an already inflated max_scroll_text_view. Required children are checked in order; the
     * first one missing is named in the exception.
     */
    public static MaxScrollTextViewBinding bind(View rootView) {
        int id = R.id.scroll_view;
        MaxHeightScrollView scrollView = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_view);
        if (scrollView != null) {
            id = R.id.text_view;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view);
            if (textView != null) {
                return new MaxScrollTextViewBinding((ConstraintLayout) rootView, scrollView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
