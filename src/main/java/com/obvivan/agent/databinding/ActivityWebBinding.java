package com.obvivan.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.obvivan.agent.view.AppToolBarView;

/**
 * Holds the root column of the web page, its title bar on top and the web view filling the rest.
 * The root is what getRoot returns. The page has no layout resource, so inflate builds the same
 * tree in code.
 */
public final class ActivityWebBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final AppToolBarView toolbar;
    public final WebView webView;

    public ActivityWebBinding(LinearLayout rootLayout, AppToolBarView toolbar, WebView webView) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        LinearLayout rootLayout = new LinearLayout(inflater.getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        AppToolBarView toolbar = new AppToolBarView(inflater.getContext());
        rootLayout.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(inflater.getContext());
        rootLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return new ActivityWebBinding(rootLayout, toolbar, webView);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
