/*
 * Holds a root ConstraintLayout and a TextView passed in by the caller, with no inflate method.
 * getRoot returns the stored root, and messageText gives direct access to the text view.
 */
package com.obvivan.agent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogLoadingCommonBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView messageText;

    public DialogLoadingCommonBinding(ConstraintLayout rootLayout, TextView messageText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
