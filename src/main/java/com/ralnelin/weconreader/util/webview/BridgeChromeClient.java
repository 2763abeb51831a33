/*
 * The constructor builds the injection script and the method table in one pass. onProgressChanged
 * injects the script once per page load. onJsPrompt answers each call with the Java method's
 * return text. A prompt that is not a matching bridge call gets the default prompt handling.
 */
package com.ralnelin.weconreader.util.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Java 与 JS 的桥：页面加载时注入名为 bridgeName 的 JS 对象，它的每个方法对应 cls 中第一个参数为
 * WebView 的 public static 方法；JS 调用经 prompt() 传回，在 onJsPrompt 中按方法名与参数个数反射调用。
 * 参数只支持 int 与 String。
 */
public class BridgeChromeClient extends WebChromeClient {
    private final String bridgeName;
    /**
     * Keys are name_count, so go_2 is a method taking a WebView plus two arguments; overloads with
     * different counts coexist, while two with the same count replace each other.
     */
    private final Map<String, Method> methods = new HashMap<>();
    private final String injectScript;
    private boolean injected;

    public BridgeChromeClient(String bridgeName, Class cls) {
        this.bridgeName = bridgeName;
        StringBuilder js = new StringBuilder("javascript:(function(){var o={};");
        for (Method method : cls.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())
                    || types.length == 0 || types[0] != WebView.class) {
                continue;
            }
            method.setAccessible(true);
            methods.put(method.getName() + "_" + (types.length - 1), method);
            // Each JS function sends {bridge, method, args} through prompt and returns what prompt
            // returns.
            js.append("o.").append(method.getName()).append("=function(){return prompt(JSON.stringify(")
                    .append("{bridge:'").append(bridgeName).append("',method:'").append(method.getName())
                    .append("',args:Array.prototype.slice.call(arguments)}));};");
        }
        injectScript = js.append("window['").append(bridgeName).append("']=o;})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 新页面开始加载时重新注入
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(injectScript);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            JSONArray args = call.getJSONArray("args");
            // Keyed by the JS argument count, so a call whose count fits no Java method finds
            // nothing.
            Method method = methods.get(call.getString("method") + "_" + args.length());
            if (bridgeName.equals(call.optString("bridge")) && method != null) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                values[0] = view;
                for (int i = 1; i < types.length; i++) {
                    Object arg = args.get(i - 1);
                    if (types[i] == int.class) {
                        // 2.7 becomes 2 and "12" becomes 12; "x" throws, which ends in an empty
                        // answer.
                        values[i] = arg instanceof Number ? ((Number) arg).intValue() : Integer.parseInt(arg.toString());
                    } else {
                        // Any other parameter type receives the argument's text, and JSON null
                        // becomes null.
                        values[i] = arg == JSONObject.NULL ? null : arg.toString();
                    }
                }
                Object ret = method.invoke(null, values);
                result.confirm(ret == null ? "" : ret.toString());
                return true;
            }
        } catch (JSONException e) {
            // 不是桥调用，交给系统处理
        } catch (Exception e) {
            e.printStackTrace();
            // Other failures, including exceptions thrown by the method, still confirm the prompt
            // with an empty string so the page gets an answer.
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
