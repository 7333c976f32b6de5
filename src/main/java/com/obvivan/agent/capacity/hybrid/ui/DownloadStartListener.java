/*
 * Forwards a web view's download requests to that view's download handler. It reorders the
 * arguments so the content length comes second.
 */
package com.obvivan.agent.capacity.hybrid.ui;

import android.webkit.DownloadListener;

import com.obvivan.agent.capacity.hybrid.download.IAgentDownloadHandler;

public final class DownloadStartListener implements DownloadListener {
    public final AgentBaseWebView $webView;

    public DownloadStartListener(AgentBaseWebView agentBaseWebView) {
        this.$webView = agentBaseWebView;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AgentBaseWebView agentBaseWebView = this.$webView;
        // The handler is looked up on every download, so one set after this listener was created
        // is still used. With no handler set, the download is ignored.
        IAgentDownloadHandler iAgentDownloadHandler = agentBaseWebView.getDownloadHandler();
        if (iAgentDownloadHandler != null) {
            iAgentDownloadHandler.onFileDownload2(url, contentLength, userAgent, contentDisposition, mimetype);
        }
    }
}
