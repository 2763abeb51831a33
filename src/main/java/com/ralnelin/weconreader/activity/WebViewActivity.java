package com.ralnelin.weconreader.activity;

import android.os.Bundle;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.fragment.FragmentWebView;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

/**
 * In-app browser: shows the page at "url" in a FragmentWebView, reported to statistics under
 * "tag".
 */
public class WebViewActivity extends BaseActivity {
    @AutoBundleField
    String url;
    @AutoBundleField(required = false)
    String tag = "WebViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        AutoBundle.bind(this);
        ToolbarHelper.with(this, findViewById(R.id.commonToolbar)).setTitle(getString(R.string.app_name)).build();
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_WebViewContent, FragmentWebView.newInstance(url, tag)).commit();
        }
    }
}
