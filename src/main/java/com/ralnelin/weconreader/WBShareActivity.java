package com.ralnelin.weconreader;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享的回调 Activity
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
