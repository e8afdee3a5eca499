/*
 * Wraps the result map from Alipay's payV2, copying its resultStatus, result and memo entries into
 * fields. A null map, an empty map or a missing key leaves the matching field null.
 */
package pay;

import java.util.Map;

/**
 * 支付宝返回的支付结果
 */
public class PayResult {
    private String result;
    private String resultStatus;
    private String memo;

    /**
     * Only these three keys are read; any other entries are ignored.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null || rawResult.size() == 0) {
            return;
        }
        if (rawResult.containsKey("resultStatus")) {
            resultStatus = rawResult.get("resultStatus");
        }
        if (rawResult.containsKey("result")) {
            result = rawResult.get("result");
        }
        if (rawResult.containsKey("memo")) {
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }
}
