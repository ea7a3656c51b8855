// Stand-in for the Alipay payment SDK (a billing service): it sends nothing and always answers
// unpaid (resultStatus 6001). Only test code may set paidForTests to have it answer paid (9000);
// no main code sets it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test code only: when true, pay answers paid. */
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
