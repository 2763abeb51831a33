/*
 * Hosts the app's recharge and monthly-membership web pages in a WebView and links their scripts
 * to native payment. Page scripts call the static JsEvent methods through the "pay" bridge. Each
 * call broadcasts an intent with an action code, a per-process token and its payload.
 * payResultReceiver, registered only between onResume and onPause, checks the intent and passes it
 * to handleJsAction, which starts WeChat pay or an AliPayTask, shows a visitor dialog or toggles
 * loading. Payment results come back through onPayResult and handleMessage, and both load the
 * order-wait page.
 */
package com.ralnelin.weconreader.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.C;
import com.ralnelin.weconreader.been.alipay.PayResult;
import com.ralnelin.weconreader.been.wechat.WeChatPayOrder;
import com.ralnelin.weconreader.listener.PayResultCallback;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.AliPayTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.webview.BridgeChromeClient;
import com.ralnelin.weconreader.widget.CommonDialog;
import com.ralnelin.weconreader.widget.ErrMsgView;
import com.ralnelin.weconreader.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载阅读器内部web页面
 */

public class WebNewActivity extends BaseActivity implements View.OnClickListener, PayResultCallback {

    /**
     * Set in initViews. Every load and the Back routing in onBackPressed act on this WebView.
     */
    private WebView webView;
    private ErrMsgView errMsgView;
    /**
     * Created in initWebView. It turns the progress values that CustomChromeClient sends as
     * message codes into show/hide calls on the loading indicator.
     */
    private Handler handler;

    @BindView(R.id.commonToolbar)
    View commonTbLl;

    /**
     * Intent extra keys that the receiver copies into the matching fields below before it
     * dispatches an action.
     */
    public static final String WECHAT_PAY_ORDER_JSON_EXTRA = "K_WECHAT_PAY_ORDER_JSON";
    public static final String ALIPAY_ORDER_JSON_EXTRA = "K_ALIPAY_ORDER_JSON";
    public static final String ALIPAY_ORDER_ID_EXTRA = "K_ALIPAY_ORDER_ID";
    public static final String VISITOR_TIP_JSON_EXTRA = "K_VISITOR_TIP_JSON";
    private static final String JS_RETURN_ACTION = "reader.js.return";
    private static final String JS_RETURN_TOKEN_EXTRA = "K_JS_RETURN_TOKEN";
    /**
     * Generated once when the class loads. sendJsReturn attaches it to each broadcast, and the
     * receiver ignores any intent whose token differs, so a broadcast built without sendJsReturn
     * is dropped.
     */
    private static final String JS_RETURN_TOKEN = UUID.randomUUID().toString();
    /**
     * Action codes carried in JS_ACTION_CODE_EXTRA and switched on in handleJsAction. No case
     * there handles ACTION_BACK_READ, so that code reaches the default branch.
     */
    private static final int ACTION_LOADING_START = 1;
    private static final int ACTION_LOADING_STOP = 2;
    private static final int ACTION_BACK_PAY_FINISH = 3;
    private static final int ACTION_BACK_READ = 4;
    private static final int ACTION_WECHAT_PAY = 5;
    private static final int ACTION_ALIPAY = 6;
    private static final int ACTION_VISITOR_PAY_CONFIRM = 7;
    /**
     * The receiver treats a value of 0 under this key as no action and skips the intent.
     */
    public static final String JS_ACTION_CODE_EXTRA = "K_JS_ACTION_CODE";
    /**
     * Starts as the "url" extra. loadPayPage overwrites it for page ids 1 and 2, and the Refresh
     * button reloads whatever it holds.
     */
    private String url;
    /**
     * Chooses the page in loadPayPage: 1 loads the monthly page, 2 loads the recharge page, and
     * any other value loads nothing.
     */
    private int pageId;
    private int bookId;
    private int menuId = 0;
    private String from;
    private IWXAPI wxApi;
    private Gson gson;
    /**
     * Payloads kept from the last JS broadcast that carried them, so an action uses the most
     * recent value even when its own intent lacked that extra.
     */
    private String wechatPayOrderJson;
    private String alipayOrderJson;
    private String alipayOrderId;
    private String visitorTipJson;

    /**
     * Kept so showVisitorTipDialog can skip creating a second dialog while one is still showing.
     */
    private CommonDialog confirmDialog;

    //充值相关地址

    private final String RECHARGE_INDEX_URL = ApiConstants.APK_BASE_URL_SCHEMELESS
            + "Recharge/newIndex?";//充值类型选择页面
    /**
     * Matched by substring against the current URL in onBackPressed. A match makes Back close the
     * activity instead of stepping back through history.
     */
    private final String ORDER_OK_URL = ApiConstants.APK_BASE_URL_SCHEMELESS + "Recharge/orderOk";
    private final String ORDER_WAIT_URL = ApiConstants.APK_BASE_URL_SCHEMELESS + "Recharge/newOrderWait";//订单等待页面
    private final String ORDER_ERROR_URL = ApiConstants.APK_BASE_URL_SCHEMELESS + "Recharge/newError";//订单充值失败页面
    private final String MONTHLY_INDEX_URL = ApiConstants.APK_BASE_URL_SCHEMELESS + "Monthly/index";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadPayPage: it finds the WebView and reads the page id, book
        // id, menu id and URL from the extras that loadPayPage uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initViews();
        loadPayPage();
        initWebView();
        gson = new Gson();
        //注册微信支付
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);//设置支持javascript
        // Registers JsEvent's static methods under the bridge name "pay" and routes load progress
        // into handler.
        webView.setWebChromeClient(new CustomChromeClient("pay", JsEvent.class));

        Bundle bundle = getIntent().getExtras();
        // With no extras the ids stay 0 and url stays null, so loadPayPage loads nothing until
        // something else sets them.
        if (bundle != null) {
            pageId = bundle.getInt("pageid", 0);
            url = bundle.getString("url");
            bookId = bundle.getInt("bookid", 0);
            menuId = bundle.getInt("menuid", 0);
            from = bundle.getString("from");
        }

        // Only sets the toolbar title. loadPayPage later calls setTitle again with a string that
        // depends on pageId.
        String title = pageId == 1 ? "充值设置" : getString(R.string.user_recharge);
        ToolbarHelper.with(this, commonTbLl).setTitle(title).build();

        errMsgView = (ErrMsgView) findViewById(R.id.errmsg);
        errMsgView.setBackgroundColor(getResources().getColor(R.color._fffff2));
        errMsgView.setButtonClickListener(R.id.btn_Setting, this);
        errMsgView.setButtonClickListener(R.id.btn_Refresh, this);
        errMsgView.hideButtons(R.id.btn_Back);

    }

    private void loadPayPage() {
        // The parameters are built before the login check, so they are unused when the user is not
        // logged in and the method returns early after prompting login.
        String encryptId = UserManager.getEncryptId();
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", encryptId);
        map.put("bookId", bookId);
        map.put("menuId", menuId);
        Logger.log("Pay", "from-->" + from + ",url--" + url);
        Logger.log("Pay", "encryptId-->" + encryptId + ",pageid--" + pageId + ",bookid--" + bookId + ",menuid--" + menuId);

        if (!UserManager.isLoggedIn(this)) {
            AppUtils.promptLogin(this);
            return;
        }

        switch (pageId) {
            case 1://开通包月
                setTitle(R.string.open_monthly_member);
                // The built URL replaces url, so Refresh and later reloads reuse it together with
                // its encryptId, bookId and menuId query values.
                url = ApiClient.buildUrl(ApiConstants.APK_BASE_URL + "Monthly/index", map);
                loadUrl(webView, url);
                break;

            //充值页面
            case 2:
                Logger.log("Pay", "充值设置");
                setTitle(R.string.user_recharge);
                url = ApiClient.buildUrl(ApiConstants.APK_BASE_URL + "Recharge/newIndex", map);
                loadUrl(webView, url);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Setting:
                AppUtils.openWirelessSettings(this);
                break;
            case R.id.btn_Refresh:
                // Refresh hides the error view and shows the WebView again, undoing
                // onReceivedError, then reloads the current url.
                if (errMsgView.getVisibility() == View.VISIBLE) {
                    errMsgView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                loadUrl(webView, url);
                break;
        }
    }

    public void loadUrl(WebView mWebView, String targetUrl) {
        Logger.log("Pay Url--->", targetUrl);
        // Exceptions from loadUrl are caught and only printed, so a failed load leaves the current
        // page as it was.
        try {
            mWebView.loadUrl(targetUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void initWebView() {

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Progress runs from 0 to 100. For example, progress 25 shows the indicator if it
                // is hidden, and 40 or above hides it if it is showing; isLoading stops the calls
                // from repeating for each update.
                if (!Thread.currentThread().isInterrupted()) {
                    if (msg.what >= 40) {
                        if (isLoading()) {
                            hideLoading();
                        }
                    } else {
                        if (!isLoading()) {
                            showLoading();
                        }
                    }
                }
                return false;
            }
        });

        // removeJavascriptInterface exists only from API level 11, which is why the call is
        // guarded by SDK_INT > 10.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            webView.removeJavascriptInterface("searchBoxJavaBredge_");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("url:%s", url);
                // Loads every link in this same WebView and returns true, so navigation never
                // leaves for an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Picks the error text: the network message when no connection is available,
                // otherwise the generic error message. The WebView is then hidden until Refresh
                // shows it again.
                if (!AppInfo.getInstance().isNetworkAvailable()) {
                    showErrorMsg(R.string.error_NetworkNotConnect);
                } else {
                    showErrorMsg(R.string.error_Chapter);
                }
                webView.setVisibility(View.GONE);
            }
        });
    }

    private void handleJsAction(int jsActionCode) {
        Logger.log("jsActionCode:%d", jsActionCode);
        switch (jsActionCode) {
            case ACTION_LOADING_START:
                showLoading();
                break;

            case ACTION_LOADING_STOP:
                hideLoading();
                break;

            case ACTION_BACK_PAY_FINISH:
                // Waits 3000 ms so the finished-payment page stays visible, then returns RESULT_OK
                // to the caller and closes. The receiver runs on the main thread, so this Handler
                // posts to the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
                    }
                }, 3000);
                break;

            case ACTION_WECHAT_PAY:
                // The pay request is only attempted when the installed WeChat reports an API level
                // at least this value; otherwise a toast explains why and nothing is sent.
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
                Logger.log("wechat isPaySupported:%b", isPaySupported);
                Logger.log("wechat_PrePayOrderJson:%s", wechatPayOrderJson);
                if (!isPaySupported) {
                    showToast(R.string.wx_PaySupportedTip);
                    return;
                }

                if (TextUtils.isEmpty(wechatPayOrderJson)) {
                    showToast(R.string.wx_PayOrderJSONEmpty);
                    return;
                }

                try {
                    WeChatPayOrder weChatPagOrder = gson.fromJson(wechatPayOrderJson, WeChatPayOrder.class);
                    // The package value is set to "Sign=WXPay" before the PayReq is built from the
                    // order.
                    weChatPagOrder.setPackageValue("Sign=WXPay");//设置Sign值
                    Logger.log("weChatPrePayOrder:%s", weChatPagOrder);

                    PayReq payReq = weChatPagOrder.createPayReq();
                    Logger.log("payReq.checkArgs():%b payReq:%s", payReq.checkArgs(), ToStringBuilder.reflectionToString(payReq));
                    // checkArgs is called twice: once for the log line and once here. A request
                    // with invalid fields is never sent.
                    if (!payReq.checkArgs()) {
                        showToast(R.string.wx_PayOrderJSONParamsError);
                        return;
                    }

                    // The order and this listener are stored on WXPayEntryActivity before sendReq,
                    // so when WeChat returns, that activity can call onPayResult with the same
                    // order.
                    WXPayEntryActivity.setPayOrder(weChatPagOrder);
                    WXPayEntryActivity.setPayListener(this);
                    showToast(R.string.wx_PayOpen);
                    wxApi.sendReq(payReq);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    showToast(R.string.wx_PayOrderJSONEx);
                    logPayOrderJson(wechatPayOrderJson);
                }
                break;

            case ACTION_ALIPAY:
                showToast(R.string.aliPayOpen);
                // The task gets this activity's handler. Its result comes back to handleMessage
                // under R.id.w_AliPay with the raw result string as msg.obj.
                AliPayTask alipayTask = new AliPayTask(getHandler(), this, alipayOrderJson);
                alipayTask.execute();
                break;

            case ACTION_VISITOR_PAY_CONFIRM:
                String visitorUrl = "";
                // If the tip JSON has no "url" or will not parse, visitorUrl keeps its initial
                // value, and the dialog is still shown with it.
                try {
                    JSONObject jsonObject = new JSONObject(visitorTipJson);
                    visitorUrl = jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showVisitorTipDialog(webView.getContext(), webView, visitorUrl);
                break;

            default:
                Logger.log("jsActionCode:switch default");
                break;
        }
    }

    /**
     * Logs a WeChat pay order that could not be parsed, for finding the fault.
     */
    private void logPayOrderJson(String payOrderJson) {
        Logger.error("WebNewActivity", "unparsable pay order: " + payOrderJson);
    }

    public void showErrorMsg(@ErrMsgView.StringRes int errCode) {
        // Only a hidden error view takes a new message, so while one error is showing, later
        // errors do not replace its text.
        if (errMsgView.getVisibility() == View.GONE) {
            errMsgView.setErrorMsg(errCode);
            errMsgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed by the current URL. Some payment-status, login and payment pages close
        // the activity, several outside cashier pages reload the pay page, this app's own recharge
        // pages close it, and any other page steps back in history.
        if (webView.canGoBack()) {
            String currentUrl = webView.getUrl();

            Logger.log("10000", "sururl" + currentUrl);

            Logger.log("webView.getUrl():" + currentUrl);

            // This check and the one for the payment gateway host lower-case the URL first; the
            // other checks below match case-sensitively.
            if (currentUrl.toLowerCase().contains("paynew/pay_status")) {
                super.onBackPressed();
                finish();
                if (from != null && from.equals("user_center")) {
                }
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else if (currentUrl.contains("UserInf/qqlogin")) {
                super.onBackPressed();
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else if (currentUrl.toLowerCase().contains("wappaygw.alipay.com")) {
                super.onBackPressed();
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else if (currentUrl.contains("//mclient.alipay.com/service/rest.htm?")
                    || currentUrl.contains("//mcashier.95516.com/mobile/views/phone/zh_CN/index.html?")
                    || currentUrl.contains("//mcashier.95516.com/mobile/zh_CN/index.action")
                    || currentUrl.contains("//mcashierfw.95516.com/mobile/zh_CN/index.action")
                    || currentUrl.contains("//wap.cgbchina.com.cn/lifeService.do")
                    ) {
                // Leaving one of these outside cashier pages reloads the recharge or monthly page,
                // which also resets url, rather than stepping back into the cashier flow.
                loadPayPage();
            } else if (currentUrl.contains(RECHARGE_INDEX_URL) || currentUrl.contains(ORDER_OK_URL)
                    || currentUrl.contains(ORDER_WAIT_URL) || currentUrl.contains(ORDER_ERROR_URL)
                    || currentUrl.contains(MONTHLY_INDEX_URL)) {
                // These pages close the activity without super.onBackPressed and without any
                // result code.
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("Pay", "Js广播接收到了");
            if (intent != null) {
                Logger.log("intent.hasExtra(K_JS_ACTION_CODE):%b", intent.hasExtra(JS_ACTION_CODE_EXTRA));
            } else {
                Logger.log("intent == null true");
            }
            // An intent is handled only when it carries the matching token and a non-zero action
            // code; anything else is logged and ignored.
            if (intent != null && JS_RETURN_TOKEN.equals(intent.getStringExtra(JS_RETURN_TOKEN_EXTRA))
                    && intent.getIntExtra(JS_ACTION_CODE_EXTRA, 0) != 0) {
                int jsAction = intent.getIntExtra(JS_ACTION_CODE_EXTRA, 0);

                // A bookId of 0 is treated as absent, so a broadcast without one keeps the current
                // book id.
                if (intent.getIntExtra("bookId", 0) != 0) {
                    bookId = intent.getIntExtra("bookId", 0);
                }
                if (intent.hasExtra(WECHAT_PAY_ORDER_JSON_EXTRA)) {
                    wechatPayOrderJson = intent.getStringExtra(WECHAT_PAY_ORDER_JSON_EXTRA);
                }
                if (intent.hasExtra(ALIPAY_ORDER_JSON_EXTRA)) {
                    alipayOrderJson = intent.getStringExtra(ALIPAY_ORDER_JSON_EXTRA);
                }
                if (intent.hasExtra(ALIPAY_ORDER_ID_EXTRA)) {
                    alipayOrderId = intent.getStringExtra(ALIPAY_ORDER_ID_EXTRA);
                }
                if (intent.hasExtra(VISITOR_TIP_JSON_EXTRA)) {
                    visitorTipJson = intent.getStringExtra(VISITOR_TIP_JSON_EXTRA);
                }

                // A non-zero "switch" value replaces the action code. For example,
                // clickBackRead(v, 3) sends action 4 with switch 3, so handleJsAction(3) runs the
                // delayed pay-finish exit. With switch 0, action 4 is used and reaches the default
                // branch.
                int readStatus = intent.getIntExtra("switch", 0);
                if (readStatus != 0) {
                    handleJsAction(intent.getIntExtra("switch", 0));
                } else {
                    handleJsAction(jsAction);
                }

            }
        }
    };

    private static void sendJsReturn(Context context, Intent intent) {
        // Setting the package keeps the broadcast inside this app, and the token lets the receiver
        // tell these intents from others with the same action.
        intent.setPackage(context.getPackageName());
        intent.putExtra(JS_RETURN_TOKEN_EXTRA, JS_RETURN_TOKEN);
        context.sendBroadcast(intent);
    }

    /**
     * Static methods that page scripts reach through the "pay" bridge. Each wraps its action code
     * and arguments in a JS_RETURN_ACTION intent and sends it through sendJsReturn, so the work
     * happens later in payResultReceiver instead of inside the bridge call.
     */
    private static class JsEvent {
        @SuppressWarnings("unused")
        //点击充值页面“完成”时触发
        public static void clickBackPayFinish(WebView v) {

            Logger.log("browser call method");
            Intent i = new Intent();
            i.putExtra(JS_ACTION_CODE_EXTRA, ACTION_BACK_PAY_FINISH);
            i.setAction(JS_RETURN_ACTION);
            sendJsReturn(v.getContext(), i);
        }

        @SuppressWarnings("unused")
        //提交完成点击返回阅读时触发
        public static void clickBackRead(WebView v, int readStatus) {
            Logger.log("browser call method");
            Logger.log("Param flag:%d", readStatus);
            Intent i = new Intent();
            i.putExtra(JS_ACTION_CODE_EXTRA, ACTION_BACK_READ);
            i.putExtra("switch", readStatus);
            i.setAction(JS_RETURN_ACTION);
            sendJsReturn(v.getContext(), i);
        }

        @SuppressWarnings("unused")
        //调用微信支付时触发
        public static void clickWeChatPay(WebView v, String orderJson) {
            Logger.log("browser call method");
            Logger.log("Param orderJson:%s", orderJson);
            Intent i = new Intent();
            i.putExtra(JS_ACTION_CODE_EXTRA, ACTION_WECHAT_PAY);
            i.putExtra(WECHAT_PAY_ORDER_JSON_EXTRA, orderJson);
            i.setAction(JS_RETURN_ACTION);
            sendJsReturn(v.getContext(), i);
        }

        @SuppressWarnings("unused")
        //调用支付宝支付时触发
        public static void clickAliPay(WebView v, String orderJson, String orderId) {
            Logger.log("browser call method");
            Logger.log("Param orderJson:%s", orderJson);
            Logger.log("Param orderId:%s", orderId);
            Intent i = new Intent();
            i.putExtra(JS_ACTION_CODE_EXTRA, ACTION_ALIPAY);
            i.putExtra(ALIPAY_ORDER_JSON_EXTRA, orderJson);
            i.putExtra(ALIPAY_ORDER_ID_EXTRA, orderId);
            i.setAction(JS_RETURN_ACTION);
            sendJsReturn(v.getContext(), i);
        }

        @SuppressWarnings("unused")
        //页面开始加载时触发
        public static void clickLoadingStart(WebView v) {
            Logger.log("browser call method");
            Intent i = new Intent();
            i.putExtra(JS_ACTION_CODE_EXTRA, ACTION_LOADING_START);
            i.setAction(JS_RETURN_ACTION);
            sendJsReturn(v.getContext(), i);
        }

        @SuppressWarnings("unused")
        //页面停止加载时触发
        public static void clickLoadingStop(WebView v) {
            Logger.log("browser call method");
            Intent i = new Intent();
            i.putExtra(JS_ACTION_CODE_EXTRA, ACTION_LOADING_STOP);
            i.setAction(JS_RETURN_ACTION);
            sendJsReturn(v.getContext(), i);
        }

        @SuppressWarnings("unused")
        //试读用户点立即支付时触发
        public static void visitorPayConfirm(WebView v, String resultJson) {
            Logger.log("resultJson", resultJson);
            Intent i = new Intent();
            i.putExtra(JS_ACTION_CODE_EXTRA, ACTION_VISITOR_PAY_CONFIRM);
            // The literal equals VISITOR_TIP_JSON_EXTRA, the key the receiver reads into
            // visitorTipJson.
            i.putExtra("K_VISITOR_TIP_JSON", resultJson);
            i.setAction(JS_RETURN_ACTION);
            sendJsReturn(v.getContext(), i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the activity is resumed, so broadcasts sent while
        // it is paused, such as when another app is in front, are never handled.
        if (payResultReceiver != null) {
            registerReceiver(payResultReceiver, new IntentFilter(JS_RETURN_ACTION));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    public void onPayResult(BaseResp wxResp, WeChatPayOrder weChatPayOrder) {
        showToast(R.string.wx_PaySuccess);
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("status", "00");
        map.put("order_id", weChatPayOrder.getOutOrderId());
        String url = ApiClient.buildUrl(ApiConstants.APK_BASE_URL + "Recharge/newOrderWait", map);
        loadUrl(webView, url);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.w_AliPay:
                PayResult aliPayResult = new PayResult((String) msg.obj);

                String resultStatus = aliPayResult.getResultStatus();
                // "9000" and "8000" each get their own toast. Any other status shows the failure
                // toast, then runs onBackPressed and finish.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(R.string.aliPaySuccess);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToast(R.string.aliPayWait);
                } else {
                    showToast(R.string.aliPayFail);
                    onBackPressed();
                    finish();
                }

                Logger.log("alipay_PrePayOrderId:%s", alipayOrderId);

                // This runs after every branch above, failure included, and loads the order-wait
                // page with status "00" and the Alipay order id from the last ALIPAY broadcast.
                Map<String, Object> map = ApiRequest.buildCommonParams();
                map.put("status", "00");
                map.put("order_id", alipayOrderId);
                String url = ApiClient.buildUrl(ApiConstants.APK_BASE_URL + "Recharge/newOrderWait", map);
                loadUrl(webView, url);


                break;
        }
    }

    public void showVisitorTipDialog(final Context context, final WebView view, final String visitorUrl) {

        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new CommonDialog(context, R.style.readerDialog, 4, context.getString(R.string.title_tip), context.getString(R.string.visitor_recharge_tip),
                    context.getString(R.string.jump_tip), context.getString(R.string.cancel_user), new CommonDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int selectButton) {
                    switch (selectButton) {
                        case 1:
                            view.loadUrl(visitorUrl);
                            break;
                        case 2:
                            // The login screen is started for result; onActivityResult reloads the
                            // pay page when it returns RESULT_OK.
                            AppUtils.promptLoginForResult(WebNewActivity.this, C.R_LOGIN);
                            break;
                    }
                }
            });
            confirmDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code returning RESULT_OK reloads the pay page, which rebuilds its URL with
        // the current encryptId.
        if (resultCode == RESULT_OK) {
            loadPayPage();
        }
    }

    public class CustomChromeClient extends BridgeChromeClient {
        public CustomChromeClient(String bridgeName, Class cls) {
            super(bridgeName, cls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The raw progress value, from 0 to 100, is sent as the message code. handler hides
            // loading at 40 or above and shows it below.
            handler.sendEmptyMessage(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

}
