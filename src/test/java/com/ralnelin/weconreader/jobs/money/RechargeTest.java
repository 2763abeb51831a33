/*
 * Tests the recharge web page and the monthly card. The page's links are fetched from the stub
 * server and parsed for the arguments that its script would pass to the payment bridge. callBridge
 * then delivers the same JSON message that the page's script sends through a JavaScript prompt.
 * The payment SDKs answer unpaid, so no gold is added. The monthly card test calls the app's
 * dialog helpers with a main-thread Handler that gathers the purchase replies.
 */
package com.ralnelin.weconreader.jobs.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.AccountManagerActivity;
import com.ralnelin.weconreader.activity.WebNewActivity;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.widget.MonthlyPurchaseDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The recharge page, whose payment SDKs answer unpaid, and the monthly card. */
public class RechargeTest extends MoneyJobBase {

    /**
     * Reads the whole response as UTF-8 text.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String regex, String page) {
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue(page, m.find());
        // Returns the first group of the pattern with "&amp;" unescaped, since hrefs in the HTML
        // escape "&"; a missing match fails the test and prints the page.
        return m.group(1).replace("&amp;", "&");
    }

    /** What the page's script does on pay.method(args...): the bridge's prompt call. */
    private static void callBridge(WebView web, String method, Object... args) throws Exception {
        // The message names the "pay" bridge, the method and a JSON array of arguments, as the
        // page's script builds it.
        String message = new JSONObject().put("bridge", "pay").put("method", method).put("args", new JSONArray(args)).toString();
        // Each call on the proxy receiver returns null, so confirming or cancelling the prompt
        // result has no effect.
        Object receiver = Proxy.newProxyInstance(JsResult.class.getClassLoader(),
                new Class<?>[] {JsResult.ResultReceiver.class}, (proxy, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, receiver));
        // The screen's own chrome client gets the message as the prompt text with an empty default
        // value.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "", result);
        idle();
    }

    private WebNewActivity openRecharge() {
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        idle();
        account.findViewById(R.id.tv_recharge).performClick();
        return follow(account, WebNewActivity.class);
    }

    @Test
    public void alipayOnTheRechargePageAnswersUnpaidAndAddsNoGold() throws Exception {
        login("13800000002", "abcdef");
        WebNewActivity page = openRecharge();
        WebView web = page.findViewById(R.id.webView);
        String index = shadowOf(web).getLastLoadedUrl();
        assertTrue(index, index.startsWith(server.baseUrl() + "Recharge/newIndex?") && index.contains("encryptId=b5e8c2f0a9d70002"));

        // Reads the index page, follows its Alipay link, and takes the two quoted arguments of
        // clickAliPay from the order page.
        String order = fetch(find("href=\"([^\"]*way=alipay)\"", fetch(index)));
        callBridge(web, "clickAliPay", find("clickAliPay\\('([^']*)'", order), find("clickAliPay\\('[^']*','([^']*)'", order));

        assertEquals(page.getString(R.string.aliPayFail), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(20, server.gold("13800000002"));
        // A failed payment toasts, closes the page and leaves both the 20 gold and the recharge
        // list unchanged.
        assertTrue(server.account("13800000002").recharge.isEmpty());
    }

    @Test
    public void wechatPayIsNotAvailable() throws Exception {
        login("13800000002", "abcdef");
        WebNewActivity page = openRecharge();
        WebView web = page.findViewById(R.id.webView);
        String order = fetch(find("href=\"([^\"]*way=wechat)\"", fetch(shadowOf(web).getLastLoadedUrl())));
        callBridge(web, "clickWeChatPay", find("clickWeChatPay\\('([^']*)'", order));

        // The WeChat path stops at a toast; the balance stays 20.
        assertEquals(page.getString(R.string.wx_PaySupportedTip), ShadowToast.getTextOfLatestToast());
        assertEquals(20, server.gold("13800000002"));
    }

    @Test
    public void theMonthlyCardCostsGoldAndSendsTheShortToRecharge() {
        login("13800000001", "123456");
        List<Result> replies = new ArrayList<>();
        // Collects each Result sent back by the monthly purchase in order.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((Result) msg.obj);
            }
        };
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // With 500 passed there is no dialog, only the recharge page (pageid 2). After the account
        // is raised to 2500 and 2500 is passed, the purchase leaves 500, so the card cost 2000.
        assertEquals(null, AppUtils.showMonthlyPurchaseDialog(screen, 500, handler));
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("pageid", 0));

        server.account("13800000001").gold = 2500;
        MonthlyPurchaseDialog dialog = AppUtils.showMonthlyPurchaseDialog(screen, 2500, handler);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The first reply is handed back to the helper, which accepts it.
        assertTrue(AppUtils.handleMonthlyResult(screen, dialog, replies.get(0)));
        assertEquals(500, server.gold("13800000001"));
        // The first stub account now carries an expiry for the card.
        assertNotNull(server.state().accounts.get(0).monthlyUntil);
    }
}
