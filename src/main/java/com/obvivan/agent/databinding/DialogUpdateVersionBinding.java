package com.obvivan.agent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvivan.agent.view.DownloadProgressButton;

/**
 * Holds the root layout of dialog_update_version, its skip and download buttons and its change
 * log and version texts. The root is what getRoot returns.
 */
public final class DialogUpdateVersionBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView skipButton;
    public final DownloadProgressButton downloadButton;
    public final AppCompatTextView changelogText;
    public final TextView versionText;

    public DialogUpdateVersionBinding(ConstraintLayout rootLayout, AppCompatImageView skipButton, DownloadProgressButton downloadButton,
                                      AppCompatTextView changelogText, TextView versionText) {
        this.rootLayout = rootLayout;
        this.skipButton = skipButton;
        this.downloadButton = downloadButton;
        this.changelogText = changelogText;
        this.versionText = versionText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
