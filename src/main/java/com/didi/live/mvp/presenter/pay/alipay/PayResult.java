/*
 * Splits an Alipay result string on ';' and stores the braced values of resultStatus, result and
 * memo. A null or empty string leaves all three null. toString puts the values back in the same
 * layout.
 */
package com.didi.live.mvp.presenter.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回的支付结果串，格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus is tested before result because "resultStatus" also starts with
            // "result"; with the branches swapped it would be stored as result.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /**
     * "key={value}" 取出 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // Uses the last '}', so any braces inside the value are kept. For "resultStatus={9000}",
        // start is 0, the prefix is 14 characters and end is 18, which gives "9000". "memo={}"
        // gives an empty string, and a missing brace gives null.
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
