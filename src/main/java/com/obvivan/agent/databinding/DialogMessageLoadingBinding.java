/*
 * Wraps a root ConstraintLayout given to the constructor, with no inflate method or child
 * references; getRoot returns that stored layout.
 */
package com.obvivan.agent.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogMessageLoadingBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public DialogMessageLoadingBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
