/*
 * Opens the share panel for five social targets, filling in the title, text and link from the
 * share data and reporting results to the listener.
 */
package com.ralnelin.weconreader.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnelin.weconreader.been.SocializeShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享面板
 */
public class ShareUtils {

    public static void share(Activity activity, SocializeShare share, UMShareListener listener) {
        ShareAction action = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA)
                .withTitle(share.getTitle())
                .withText(share.getText())
                .withTargetUrl(share.getUrl())
                .setCallback(listener);
        // An image is attached only for a non-empty image URL; otherwise the share carries no
        // media.
        if (!TextUtils.isEmpty(share.getImageUrl())) {
            action.withMedia(new UMImage(activity, share.getImageUrl()));
        }
        action.open();
    }
}
