package com.obvivan.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvivan.agent.R;

/**
 * Holds only the root layout, which getRoot returns.
 */
public final class LottieBallBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public LottieBallBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * Inflates lottie_ball without attaching, then adds it to parent by hand when attachToParent
     * is set. The layout has no required children.
     */
    public static LottieBallBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View rootView = layoutInflater.inflate(R.layout.lottie_ball, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return new LottieBallBinding((ConstraintLayout) rootView);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
