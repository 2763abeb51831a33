/*
 * Tells the user the outcome of a Umeng share with a short toast and logs the same text. Each of
 * the three callbacks formats its own string resource with the platform name. Errors also add the
 * throwable's message as extra detail.
 */
package com.ralnelin.weconreader.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享完毕监听器
 */
public class ShareResultListener implements UMShareListener {
    private Context context;

    public ShareResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        //分享成功的回调
        String showText = context.getString(R.string.umengShareSuccess, platform);
        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
        Logger.log("showText:%s", new Object[]{showText});
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        //分享失败的回调
        String message = t != null && t.getMessage() != null ? t.getMessage() : "";
        if (!TextUtils.isEmpty(message))
            message = '\n' + message;
        String showText = context.getString(R.string.umengShareError, platform, message);
        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
        Logger.log("showText:%s", new Object[]{showText});
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        //分享取消的回调
        String showText = context.getString(R.string.umengShareCancel, platform);
        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
        Logger.log("showText:%s", new Object[]{showText});
    }
}
