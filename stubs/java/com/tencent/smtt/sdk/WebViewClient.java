// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk.WebViewClient): page-load
// callbacks of an X5 WebView, fed from the platform web view client.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
