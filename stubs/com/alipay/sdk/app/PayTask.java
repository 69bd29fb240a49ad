// Stand-in for the Alipay SDK's PayTask, old one-argument pay API (not served by any registry):
// there is no Alipay client or server here, so every payment comes back as cancelled, unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The activity is ignored; no payment screen is ever shown.
     */
    public PayTask(Activity activity) {
    }

    /**
     * 返回支付结果串，格式同支付宝：resultStatus={..};result={..};memo={..}；6001 为用户取消
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};result={};memo={支付宝不可用，支付已取消}";
    }
}
