/*
 * Hosts an H5 page in an X5 web view with pull-to-refresh and a progress bar. newInstance stores
 * the page url and a statistics name in the arguments, and onCreate copies them into url and
 * pageName. onViewCreated sets up the web view, and both loadData and onRefresh load url with the
 * logged-in user's encryptId appended. Links to a different address open in a separate web view
 * activity rather than inside this one. The web view follows the fragment's resume, pause and
 * destroy calls.
 */
package com.ralnelin.weconreader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.WebViewActivityAutoBundle;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.listener.BoundsCallback;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.util.webview.X5JsEvent;
import com.ralnelin.weconreader.util.webview.X5WebChromeClient;
import com.ralnelin.weconreader.widget.TransitionProgress;
import com.ralnelin.weconreader.widget.X5ObserveWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 以 H5 页面展示内容的 Fragment
 */

public class FragmentWebView extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        X5JsEvent.X5JsEventListener {
    /**
     * Calls the page's own gotop() function; scrollToTop loads it as a javascript: URL, which runs
     * the script without replacing the current page.
     */
    private static final String SCRIPT_GO_TOP = "javascript:gotop()";


    /**
     * Base page url. loadPageUrl appends params to a copy each time the page loads or refreshes.
     */
    public String url;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.webView)
    X5ObserveWebView webView;
    @BindView(R.id.tp_webView_progress)
    TransitionProgress webViewProgress;

    private View rootView;
    /**
     * Height read from a result under request code 0.
     */
    private int resultHeight;
    /**
     * Status bar height plus action bar height, computed in initWebView.
     */
    private int contentOffset;

    /**
     * The url and statistics name travel in the arguments, so they are restored when the system
     * recreates the fragment.
     */
    public static FragmentWebView newInstance(String url, String statisticsName) {
        FragmentWebView fragment = new FragmentWebView();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("statisticsName", statisticsName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments, getArguments
        // returns null and this line throws.
        Bundle args = getArguments();
        url = args.getString("url");
        pageName = args.getString("statisticsName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, rootView);
        // The base class's view is returned; rootView reaches the screen through setContentView in
        // onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        initWebView();
    }

    private void initWebView() {
        ViewUtils.setRefreshColors(this.swipeRefreshLayout);
        this.swipeRefreshLayout.setOnRefreshListener(this);

        // webView的设置
        webView.getView().setVerticalScrollBarEnabled(false);
        webView.getView().setHorizontalScrollBarEnabled(false);
        // 设置长按不可用
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        AppUtils.enableWebScripting(webView);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(" url-->" + url);
                // Because true is returned below, the web view never navigates on its own: the
                // current URL is reloaded in place, and any other URL opens in WebViewActivity.
                if (url.equals(view.getUrl())) {
                    // 如果新的url和当前一致,加载
                    view.loadUrl(url);
                } else {
                    startActivity(WebViewActivityAutoBundle.createIntentBuilder()
                            .url(url)
                            .build(getContext()));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new X5WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.log("setWebChromeClient  newProgress-->" + newProgress);
                webViewProgress.setTransitionProgress(newProgress);
                // The bar hides at 100 percent. Any progress event also ends the swipe spinner, so
                // a refresh stops spinning as soon as the page starts reporting progress.
                webViewProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        X5JsEvent jsEvent = new X5JsEvent(getActivity());
        jsEvent.setX5JsEventListener(this);
        // Page scripts reach the X5JsEvent callbacks under the global name webView.
        webView.addJavascriptInterface(jsEvent, "webView");
        contentOffset = (int) (ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.getActionBarSize(getActivity()));
        // 仅在页面滚动到顶部时允许下拉刷新
        webView.setOnScrollChangedCallback(new BoundsCallback() {
            @Override
            public void onBoundsChanged(View v, int l, int t, int oldl, int oldt) {
                // t is the new vertical scroll offset, so refresh turns off as soon as the page
                // scrolls down and turns back on when the offset returns to 0.
                if (t == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Builds a fresh URL on each call from the unchanged base url and adds encryptId only when a
     * user is stored, so a login or logout takes effect on the next refresh.
     */
    private void loadPageUrl() {
        User user = UserManager.getUser(getActivity());
        Map<String, Object> paramMap = new HashMap<>();
        if (user != null) {
            paramMap.put("encryptId", user.encryptId);
        }
        String pageUrl = ApiClient.appendParams(url, paramMap);
        Logger.log("url-->" + pageUrl);
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void loadData() {
        // Marks the load as done once the page load has started, not when it finishes.
        loadPageUrl();
        setDataLoaded(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view, which must not be used after this.
        webView.destroy();
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // data must not be null for this request code; a missing extra gives a height of
                // 0.
                this.resultHeight = data.getIntExtra("RESULT_INT_HEIGHT", 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadPageUrl();
    }

    public void scrollToTop() {
        webView.loadUrl(SCRIPT_GO_TOP);
    }
}
