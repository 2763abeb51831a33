/*
 * Base chrome client for the X5 WebView; it only passes progress changes on to the library's
 * default handling.
 */
package com.ralnelin.weconreader.util.webview;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView 的 WebChromeClient 基类
 */
public class X5WebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
