/*
 * Parses Alipay's raw result string. It splits the string on semicolons, picks each item's field
 * by its leading key, and takes the text between "key={" and the last "}". Keys that are not
 * recognised are ignored.
 */
package com.ralnelin.weconreader.been.alipay;

import android.text.TextUtils;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // A null or empty string leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus must be tested before result, since an item that starts with
            // resultStatus also starts with result.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Example: "memo={ok}" with key memo gives "ok". An item without the key={ prefix or a
        // closing brace gives "".
        return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
