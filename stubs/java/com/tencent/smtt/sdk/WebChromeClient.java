// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk.WebChromeClient): browser-chrome
// callbacks of an X5 WebView, fed from the platform web chrome client.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
