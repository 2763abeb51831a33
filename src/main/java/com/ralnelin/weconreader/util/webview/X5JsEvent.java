/*
 * Takes calls from page script and hands each one to a single listener on the activity's UI thread
 * as an Intent result. setContentHeight sends the height under RESULT_INT_HEIGHT with request code
 * 0 and RESULT_OK.
 */
package com.ralnelin.weconreader.util.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 提供给 H5 页面调用的方法（页面中的名字为 "webView"），结果通过 X5JsEventListener 回到界面线程
 */
public class X5JsEvent {
    private static final int REQUEST_CONTENT_HEIGHT = 0;

    private final Activity activity;
    private X5JsEventListener listener;

    public X5JsEvent(Activity activity) {
        this.activity = activity;
    }

    public void setX5JsEventListener(X5JsEventListener listener) {
        this.listener = listener;
    }

    /** 页面告知内容高度 */
    @JavascriptInterface
    public void setContentHeight(int height) {
        Intent data = new Intent();
        data.putExtra("RESULT_INT_HEIGHT", height);
        sendResult(REQUEST_CONTENT_HEIGHT, data);
    }

    private void sendResult(final int requestCode, final Intent data) {
        // JavascriptInterface methods run off the UI thread, so delivery is posted. The listener
        // is read when the post runs, so nothing is called if it is null at that moment.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResultReceived(requestCode, Activity.RESULT_OK, data);
                }
            }
        });
    }

    public interface X5JsEventListener {
        void onResultReceived(int requestCode, int resultCode, Intent data);
    }
}
