/*
 * Runs preload work when a message queue goes idle, reading subject and argument as different
 * types for each kind. Kind 0 adds at most one web view to the preload pool per idle pass and
 * stays registered while the pool is not full. Every other kind loads one URL into a preloaded web
 * view and then unregisters.
 */
package com.obvivan.agent.capacity.hybrid.preload;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.MessageQueue;
import android.webkit.WebView;

import com.obvivan.agent.capacity.vlog.VLOG;


/**
 * Idle-time work for preloading: kind 0 fills the web view pool, any other kind loads a URL.
 */
public final class PreLoadIdleHandler implements MessageQueue.IdleHandler {
    public final int handlerKind;
    public final Object subject;
    public final Object argument;

    public PreLoadIdleHandler(int handlerKind, Object subject, Object argument) {
        this.handlerKind = handlerKind;
        this.subject = subject;
        this.argument = argument;
    }

    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        int kind = this.handlerKind;
        Object argumentValue = this.argument;
        Object subjectValue = this.subject;
        // In kind 0 the subject is an AgentWebViewPreLoadImpl and the argument a Context. In the
        // default branch the subject is the URL String and the argument an AgentPreLoadWebView.
        switch (kind) {
            case 0:
                AgentWebViewPreLoadImpl this$0 = (AgentWebViewPreLoadImpl) subjectValue;
                Context appContext = (Context) argumentValue;
                if (!this$0.getPool().isFull()) {
                    // The web view is built on the application context, wrapped in a
                    // MutableContextWrapper whose base context can be replaced later.
                    MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(appContext.getApplicationContext());
                    AgentPreLoadWebView webView = new AgentPreLoadWebView(mutableContextWrapper);
                    WebContainerPool pool = this$0.getPool();
                    pool.getClass();
                    // The view is pushed only while fewer than two are stored. For example, with
                    // two views already present, the newly built view is dropped.
                    if (pool.getViews().size() < 2) {
                        pool.getViews().push(webView);
                    }
                    VLOG.info("AgentWebViewPreLoadImpl", "preLoadWebView()-->pool is not full, pool:" + this$0.getPool(), true);
                }
                // Keep the handler registered until the pool is full.
                return !this$0.getPool().isFull();
            default:
                String url = (String) subjectValue;
                WebView webView2 = (AgentPreLoadWebView) argumentValue;
                Throwable error = null;
                // Any Throwable from logging or loadUrl is caught, so a failed load is logged here
                // instead of propagating out of queueIdle.
                try {
                    VLOG.debug("AgentWebResourcePreLoadImpl", "preLoadH5()-->url:".concat(url), true);
                    webView2.loadUrl(url);
                } catch (Throwable th) {
                    error = th;
                }
                // Both outcomes return false, so the handler is removed after a single attempt.
                if (error != null) {
                    VLOG.error("AgentWebResourcePreLoadImpl", "preLoadH5()-->error, check log!", error);
                    return false;
                }
                return false;
        }
    }
}
