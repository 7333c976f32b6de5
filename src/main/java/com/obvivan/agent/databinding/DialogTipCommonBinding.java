package com.obvivan.agent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout of dialog_tip_common, its confirm button and its content and title texts.
 * The root is what getRoot returns.
 */
public final class DialogTipCommonBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView confirmButton;
    public final AppCompatTextView contentText;
    public final AppCompatTextView titleText;

    public DialogTipCommonBinding(ConstraintLayout rootLayout, TextView confirmButton, AppCompatTextView contentText, AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
