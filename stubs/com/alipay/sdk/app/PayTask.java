// Stand-in for Alipay SDK's PayTask (not served): no Alipay here, so payV2 answers unpaid (resultStatus "4000") unless a test has set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** for tests only: the resultStatus the next payments answer with ("9000" = paid); null restores "4000" */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Both arguments are ignored, where the SDK's call runs the Alipay payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus != null ? testResultStatus : "4000";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "支付宝不可用");
        return result;
    }
}
