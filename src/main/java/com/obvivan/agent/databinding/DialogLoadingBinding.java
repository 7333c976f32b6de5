/*
 * Inflates the dialog_loading layout for an AgentLoadingView and wraps its root ConstraintLayout.
 * The inflate method checks that two required children exist before building the binding, and
 * getRoot then returns that root.
 */
package com.obvivan.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obvivan.agent.R;
import com.obvivan.agent.view.AgentLoadingView;

public final class DialogLoadingBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public DialogLoadingBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * The parent goes to inflate with attach set to false, so it only supplies layout params. The
     * view is added by hand when attachToParent is true, and that happens before the child checks,
     * so a failed check still leaves the view attached.
     */
    public static DialogLoadingBinding inflate(LayoutInflater layoutInflater, AgentLoadingView agentLoadingView, boolean attachToParent) {
        View rootView = layoutInflater.inflate(R.layout.dialog_loading, agentLoadingView, false);
        if (attachToParent) {
            agentLoadingView.addView(rootView);
        }
        // Id of the first required child that is missing, used in the error message
        int id = R.id.loading_anim_lav;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.loading_anim_lav);
        if (lottieAnimationView != null) {
            id = R.id.root_loading_cl;
            // This ConstraintLayout is only checked for presence and not kept; the binding stores
            // the root view cast to ConstraintLayout.
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.root_loading_cl);
            if (constraintLayout != null) {
                return new DialogLoadingBinding((ConstraintLayout) rootView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
