package com.obvivan.agent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout of dialog_personal_gender and its cancel, female and male buttons. The
 * root is what getRoot returns.
 */
public final class DialogPersonalGenderBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView cancelButton;
    public final TextView femaleButton;
    public final TextView maleButton;

    public DialogPersonalGenderBinding(ConstraintLayout rootLayout, TextView cancelButton, TextView femaleButton, TextView maleButton) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.femaleButton = femaleButton;
        this.maleButton = maleButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
